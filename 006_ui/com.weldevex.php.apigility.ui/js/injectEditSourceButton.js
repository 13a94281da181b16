// Adds an "Edit Source" button to each element of the page that names a file (data-source-file), which
// opens the file in the IDE.
Array.prototype.forEach.call(document.querySelectorAll('[data-source-file]'), function (element) {
	if (element.querySelector('.ide-edit-source')) {
		return;
	}
	var button = document.createElement('button');
	button.className = 'ide-edit-source';
	button.textContent = 'Edit Source';
	button.onclick = function () {
		javaOnEditSourceButtonClick(element.dataset.sourceFile);
	};
	element.appendChild(button);
});
