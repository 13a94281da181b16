package com.weldevex.php.javabridge.core.model;

import com.weldevex.php.javabridge.core.loader.CompositePackageDescriptor;
import com.weldevex.php.javabridge.core.loader.IPackageDescriptor;

/**
 * <code>CompositeJavaModel</code> is a composite of
 * <code>IJavaModel</code>s. It maintains an aggregate
 * <code>PackageDescriptor</code> which reflects the union of its
 * sub-models packages.
 * 
 */
public class CompositeJavaModel implements IJavaModel {

	protected IJavaModel[] models;

	/**
	 * The <code>IPackageDescriptor</code> returned when the
	 * <code>getPackageDescriptor</code> method is invoked.
	 */
	protected final CompositePackageDescriptor descriptor;

	/** The name of this composite model. */
	protected final String name;

	/**
	 * Constructs a <code>CompositeJavaModel</code> with the given name and
	 * <code>IJavaModel</code>s. For composite models created with this
	 * constructor, the index of the <code>IJavaModel</code> argument is
	 * synonymous with its priority level in class resolution. That is, a model's
	 * index is directly proportional to its priority.
	 * 
	 * @param name
	 *            the name of the <code>IJavaModel</code> to construct
	 * @param models
	 *            the <code>IJavaModel</code>s which compose the new model
	 */
	public CompositeJavaModel(String name, IJavaModel[] models) {
		// Only checked with assertions on; a null array otherwise fails with NullPointerException
		// at models.length.
		assert models != null;
		
		this.name = name;

		// The array is copied so later changes to the caller's array do not affect this model;
		// setModel changes only the copy.
		this.models = new IJavaModel[models.length];
		System.arraycopy(models, 0, this.models, 0, models.length);

		IPackageDescriptor[] descriptors = new IPackageDescriptor[models.length];

		// Every sub-model must be non-null here, because its descriptor is read immediately.
		for (int i = 0, len = models.length; i < len; ++i)
			descriptors[i] = models[i].getPackageDescriptor();

		this.descriptor = new CompositePackageDescriptor(descriptors);
	}

	/**
	 * Returns an <code>IPackageDescriptor</code> that specifies the Java
	 * packages contained in this model. The return value must not be
	 * <code>null</code>.
	 * 
	 * @return descriptor of the Java packages contained in this
	 *         <code>IJavaModel</code>
	 */
	public IPackageDescriptor getPackageDescriptor() {
		return descriptor;
	}

	/**
	 * Returns the name of the Java model used to create this package, or
	 * <code>null</code> if the model does not have a name.
	 * 
	 * @return the name of the Java model used to create this package, or
	 *         <code>null</code>.
	 */
	public String getName2() {
		return name;
	}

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
	public Class[] loadClasses(String[] names) throws ClassNotFoundException {
		for (int i = 0; i < names.length; ++i)
			assert names[i] != null;

		int unfound = 0;
		Class[] result = new Class[names.length];

		// Later models overwrite earlier results for the same name, so a higher index wins,
		// matching the priority order described above.
		for (int i = 0; i < models.length; ++i) {
			// Slots cleared to null are skipped here, though the constructor itself rejects them.
			if (models[i] == null)
				continue;
			IPackageDescriptor descriptor = models[i].getPackageDescriptor();

			for (int j = 0; j < names.length; ++j) {
				if (descriptor.containsClass(names[j])) {
					Class[] loaded = models[i].loadClasses(new String[] { names[j] });
					// Counts a name only the first time any model supplies it, so repeated matches
					// across models are not counted twice.
					unfound += (result[j] == null ? 1 : 0);
					result[j] = loaded[0];
				}
			}
		}

		// Throws unless every requested name was found in some model; an empty names array returns
		// an empty result.
		if (unfound != names.length) {
			throw new ClassNotFoundException();
		}

		return result;
	}
	
	public IJavaModel getModel(int index)
	{
		// An index equal to the length passes this test and fails with
		// ArrayIndexOutOfBoundsException on the next line.
		if (index > models.length)
			throw new IllegalArgumentException();
		return models[index];
	}
	
	public void setModel(int index, IJavaModel model)
	{
		if (index > models.length)
			throw new IllegalArgumentException();
		// The slot and the composite descriptor are updated together so class lookup and
		// descriptor stay consistent; model must be non-null.
		models[index] = model;
		descriptor.setDescriptor(index, model.getPackageDescriptor());
	}
}
