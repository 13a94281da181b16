package com.weldevex.php.framework.ui.window;

/**
 * Each handler string is the image-registry key that Key.getImage looks up.
 */
enum ZendToolContentProposalProvider$Key$KEY_TYPE {

	KEYWORD("ZF"), 
	
	ACTIONS("ACTION"), 
	
	RESOURCE("RESOURCE")
	; 

    private final String handler;

    ZendToolContentProposalProvider$Key$KEY_TYPE(String handler) {
        this.handler = handler;
    }

    public String getHandler() {
        return handler;
    }
}
