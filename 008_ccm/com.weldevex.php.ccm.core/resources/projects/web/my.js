// the URL of the RESTful API project that this application calls
var gatewayURL = 'http://<server_url>';
