// Adds a "Test Service" button to each service of the page (an element with data-apigility-service,
// data-api, data-version, data-type REST or RPC, and data-service), which fills the IDE's Test Service view.
Array.prototype.forEach.call(document.querySelectorAll('[data-apigility-service]'), function (service) {
	if (service.querySelector('.ide-test-service')) {
		return;
	}
	var button = document.createElement('button');
	button.className = 'ide-test-service';
	button.textContent = 'Test Service';
	button.onclick = function () {
		javaOnTestServiceButtonClick(service.dataset.api, service.dataset.version, service.dataset.type, service.dataset.service);
	};
	service.appendChild(button);
});
