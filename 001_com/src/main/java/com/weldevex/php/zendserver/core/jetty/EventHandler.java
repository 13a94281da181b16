package com.weldevex.php.zendserver.core.jetty;

import org.eclipse.jetty.server.handler.ResourceHandler;

/**
 * Serves the files of the embedded server's resource base (the plug-in's state folder).
 */
public class EventHandler extends ResourceHandler {
}
