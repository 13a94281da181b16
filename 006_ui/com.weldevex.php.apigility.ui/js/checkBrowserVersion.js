// Warns on the page when the embedded browser lacks what the admin UI's scripts use.
if (!(window.Promise && window.fetch) && !document.getElementById('ide-old-browser')) {
	var note = document.createElement('p');
	note.id = 'ide-old-browser';
	note.textContent = 'The embedded browser is too old for the admin UI.';
	document.body.insertBefore(note, document.body.firstChild);
}
