/*
 * Stand-in for the older PDT PHP model (org.eclipse.php.core), which no registry serves: makes
 * the client that is told of a file being parsed.
 */
package org.eclipse.php.internal.core.phpModel.parser;

public interface IParserClientFactory {

	ParserClient create();
}
