/*
 * Maps a raw shell line to a Command by its prefix. The most specific prefixes are checked first:
 * "zf create project" and "zf create controller" must be tested before the bare "zf", or those
 * lines would fall to the generic ZendToolCommand. Null, empty or unrecognized input yields an
 * ErrorCommand.
 */
package org.weldevex.php.framework.ui.commands;

import org.weldevex.php.framework.session.Command;

/**
 * Command factory
 */
public class CommandFactory {

    public static Command create(String... arguments) {
        if (arguments == null || arguments.length == 0) {
            return new ErrorCommand(null);
        }
        // Only the first element decides the type; the whole array is handed to the chosen
        // command.
        String command = arguments[0];
        if (command.startsWith("zf create project")) { //$NON-NLS-1$
            return new ZendToolCreateProjectCommand(arguments);
        }
        if (command.startsWith(ZendToolCreateControllerCommand.CREATE_CONTROLLER_COMMAND)) {
            return new ZendToolCreateControllerCommand(arguments);
        }
        if (command.startsWith(ZendToolCommand.ZF_KEYWORD)) {
            return new ZendToolCommand(arguments);
        }
        if (command.startsWith(ChangeDirectoryCommand.CD_KEYWORD)) {
            return new ChangeDirectoryCommand(arguments);
        }
        if (command.startsWith(PrintCurrentDirectoryCommand.PWD_KEYWORD)) {
            return new PrintCurrentDirectoryCommand(arguments);
        }
        return new ErrorCommand(arguments);
    }
}
