/*
 * Stand-in for the PHP Development Tools (PDT) code assist, which no registry serves: only the members
 * this project calls. The host runs the resolvers and strategy factories registered at its extension
 * points; a context finds what it needs by a look at the text before the offset (no PHP is parsed).
 */
package org.eclipse.php.internal.core.codeassist.contexts;

import org.eclipse.dltk.core.CompletionRequestor;
import org.eclipse.dltk.core.ISourceModule;

/** Completion of an object's member, after "->". */
public class ClassObjMemberContext extends ClassMemberContext {

	@Override
	public boolean isValid(ISourceModule sourceModule, int offset, CompletionRequestor requestor) {
		return super.isValid(sourceModule, offset, requestor) && getTriggerType() == Trigger.OBJECT;
	}
}
