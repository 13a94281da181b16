// Once per page: a link to a PHP class (data-source-class, its fully qualified name) opens the class in
// the IDE, and a form that adds a Basic or Digest authentication (data-auth "basic" or "digest", with
// the password file's project path in its field "file") makes that file in the IDE.
if (!window.ideClicksIntercepted) {
	window.ideClicksIntercepted = true;
	document.addEventListener('click', function (event) {
		var link = event.target.closest && event.target.closest('a[data-source-class]');
		if (link) {
			event.preventDefault();
			javaOnSourceLinkClick(link.dataset.sourceClass);
		}
	}, true);
	document.addEventListener('submit', function (event) {
		var form = event.target;
		if (form.dataset.auth === 'basic') {
			javaOnBasicAuthSubmit(form.elements.file.value);
		} else if (form.dataset.auth === 'digest') {
			javaOnDigestAuthSubmit(form.elements.file.value);
		}
	}, true);
}
