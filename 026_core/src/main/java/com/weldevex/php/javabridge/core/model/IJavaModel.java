package com.weldevex.php.javabridge.core.model;

import com.weldevex.php.javabridge.core.loader.IPackageDescriptor;

/**
 * A <code>IJavaModel</code> provides:
 * <ul>
 * <li>access to the packages which it contains (represented by an
 * {@link IPackageDescriptor <code>IPackageDescriptor</code>}), and</li>
 * <li>a method for loading classes by name from the Java classes it contains.
 * </li>
 * </ul>
 * <p>
 * A model consists anything which can represented by an
 * <code>IPackageDescriptor</code>, such as a folder containing class files
 * or a jar file. Hence, concrete implementations of this interface provide a
 * means to bridge access to these physical entities with the
 * <code>IPackageDescriptor</code> representation. In other words, concrete
 * <code>IJavaModel</code>s allow physical sources of Java classes, such as
 * class folders, to be viewed conceptually as a collection of packages.
 * </p>
 * 
 * @see com.weldevex.php.javabridge.core.loader.IPackageDescriptor
 */
public interface IJavaModel {

	/**
	 * Returns an <code>IPackageDescriptor</code> that specifies the Java
	 * packages contained in this model. The return value must not be
	 * <code>null</code>.
	 * 
	 * @return descriptor of the Java packages contained in this
	 *         <code>IJavaModel</code>
	 */
	public IPackageDescriptor getPackageDescriptor();

	/**
	 * Returns the name of the Java model used to create this package, or
	 * <code>null</code> if the model does not have a name.
	 * 
	 * @return the name of the Java model used to create this package, or
	 *         <code>null</code>.
	 */
	public String getName2();

	/**
	 * Loads the given array of class names from those contained in this
	 * <code>IJavaModel</code>. Each of the strings in the array should the
	 * fully qualified name of a Java class. An exception is thrown if any of the
	 * loaded classes cannot be found.
	 * 
	 * @param names
	 *            fully qualified class names
	 * @return an array of <code>Class</code>es for the given class names
	 * @throws ClassNotFoundException
	 *             if this model could not find the class given any of the
	 *             strings in <code>names</code>
	 */
	public Class[] loadClasses(String[] names) throws ClassNotFoundException;

}
