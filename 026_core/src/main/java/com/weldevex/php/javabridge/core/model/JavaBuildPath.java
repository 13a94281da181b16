package com.weldevex.php.javabridge.core.model;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;

/**
 * A four-slot composite in a fixed order: JRE, class folders, workspace jars, external jars;
 * higher slots take priority when classes are loaded.
 */
public class JavaBuildPath extends CompositeJavaModel {

	/**
	 * The index in the array of models associated with this
	 * <code>JavaBuildPath</code> where the JRE model is placed.
	 */
	public static final int JRE_MODEL_INDEX = 0;

	/**
	 * The index in the array of models associated with this
	 * <code>JavaBuildPath</code> where all of the class folder models are
	 * placed.
	 */
	public static final int CLASS_FOLDER_INDEX = 1;

	/**
	 * The index in the array of models associated with this
	 * <code>JavaBuildPath</code> where all of the extract jars from the class
	 * folder are placed.
	 */
	public static final int JAR_FILE_INDEX = 2;

	/**
	 * The index in the array of models associated with this
	 * <code>JavaBuildPath</code> where all of the external jar models are
	 * placed.
	 */
	public static final int EXTERNAL_JAR_INDEX = 3;

	/**
	 * Maintains a generated JRE model for each <code>File</code> object at
	 * which a JRE is located. Because this map is weakly keyed, there is no
	 * explicit caching of files representing JREs.
	 */
	private static final Map jreModelCache = new WeakHashMap<Object, Object>();
	/**
	 * Separate caches keep a File used both as class folder and external jar from resolving to the
	 * wrong model kind.
	 */
	private static final Map classFolderModelCache = new WeakHashMap<Object, Object>();
	private static final Map externalJarModelCache = new WeakHashMap<Object, Object>();
	private static final Map jarFileModelCache = new WeakHashMap<Object, Object>();

	/**
	 * Constructs a <code>JavaBuildPath</code> with the given values.
	 * 
	 * @param name
	 *            the name of the model
	 * @param jre
	 *            the jre build path entry
	 * @param classFolders
	 *            an array of paths to directories containing class folders
	 * @param jarFiles
	 *            an array of paths to jar files which back this model
	 * @param externalJars
	 *            an array of paths to external jar files
	 * @throws IOException
	 *             if an error occurs constructing the jre, class folder, external
	 *             jar, or jar file models
	 */
	public JavaBuildPath(String name, File jre, File[] classFolders,
			File[] externalJars, IFile[] jarFiles) throws IOException, CoreException {
		super(name, createModels(jre, classFolders, externalJars, jarFiles));
	}

	/**
	 * Constructs a <code>JavaBuildPath</code> maintaining only the default
	 * system Java model.
	 * 
	 * @param name
	 *            the name of the model
	 */
	public JavaBuildPath(String name) {
		super(name, createDefaultModels());
	}

	/*
	 * Creates an array of <code>IJavaModel</code>s to which commonly called
	 * methods are delegated. For components not specified(for example
	 * <code>null</code> input), the factory's default model is used instead.
	 * This requires that no null elements be contained in the returned array.
	 */
	private static IJavaModel[] createModels(File jre, File[] classFolders,
			File[] externalJars, IFile[] jarFiles) throws IOException, CoreException {

		// Every slot is filled, with the factory default when an input is null or empty, because
		// the superclass reads each slot's descriptor.
		IJavaModel[] models = new IJavaModel[4];

		if (jre != null) {
			// Cached models are reused when the same File is passed again, so jars are not
			// reopened for each build path.
			models[JRE_MODEL_INDEX] = (IJavaModel) jreModelCache.get(jre);

			if (models[JRE_MODEL_INDEX] == null) {
				models[JRE_MODEL_INDEX] = new JREModel(null, jre);
				jreModelCache.put(jre, models[JRE_MODEL_INDEX]);
			}
		} else
			models[JRE_MODEL_INDEX] = JavaModelFactory.getInstance();

		if ((classFolders != null) && (classFolders.length != 0)) {
			IJavaModel[] classFolderModels = new IJavaModel[classFolders.length];

			for (int i = 0; i < classFolders.length; ++i) {
				File file = classFolders[i];
				IJavaModel classFolderModel = (IJavaModel) classFolderModelCache
						.get(file);
				if (classFolderModel == null) {
					classFolderModel = new ClassFolderModel(null,
							new File[] { file });
					classFolderModelCache.put(file, classFolderModel);
				}
				classFolderModels[i] = classFolderModel;
			}
			models[CLASS_FOLDER_INDEX] = new CompositeJavaModel(null,
					classFolderModels);
		} else
			models[CLASS_FOLDER_INDEX] = JavaModelFactory.getInstance();

		if ((jarFiles != null) && (jarFiles.length != 0)) {
			IJavaModel[] jFileModels = new IJavaModel[jarFiles.length];

			for (int i = 0; i < jarFiles.length; ++i) {
				IFile file = jarFiles[i];
				IJavaModel jFileModel = (IJavaModel) jarFileModelCache.get(file);
				if (jFileModel == null) {
					jFileModel = new JarFileModel(file);
					jarFileModelCache.put(file, jFileModel);
				}
				jFileModels[i] = jFileModel;
			}

			models[JAR_FILE_INDEX] = new CompositeJavaModel(null, jFileModels);
		} else
			models[JAR_FILE_INDEX] = JavaModelFactory.getInstance();

		if ((externalJars != null) && (externalJars.length != 0)) {
			IJavaModel[] extModels = new IJavaModel[externalJars.length];

			for (int i = 0; i < externalJars.length; ++i) {
				File file = externalJars[i];
				IJavaModel extModel = (IJavaModel) externalJarModelCache.get(file);
				if (extModel == null) {
					extModel = new JarFileModel(file);
					externalJarModelCache.put(file, extModel);
				}
				extModels[i] = extModel;
			}
			models[EXTERNAL_JAR_INDEX] = new CompositeJavaModel(null, extModels);
		} else
			models[EXTERNAL_JAR_INDEX] = JavaModelFactory.getInstance();

		return models;
	}

	/*
	 * Creates an array of default system model for all of the models yielded by
	 * this composite model.
	 */
	private static final IJavaModel[] createDefaultModels() {
		IJavaModel model = JavaModelFactory.getInstance();
		// The same default instance fills all four slots.
		return new IJavaModel[] { model, model, model, model };
	}

	public void setJRE(File jre) throws IOException {
		assert jre != null;

		// Repeated calls with an equal File reuse the cached model instead of reopening the JRE.
		Object entry = jreModelCache.get(jre);

		if (entry != null) {
			assert entry instanceof IJavaModel;
			setModel(JRE_MODEL_INDEX, (IJavaModel) entry);
			return;
		}

		IJavaModel model = new JREModel(null, jre);
		setModel(JRE_MODEL_INDEX, model);
		jreModelCache.put(jre, model);
	}

	/**
	 * An empty array installs an empty composite, not the factory default used by the constructor.
	 */
	public void setClassFolders(File[] classFolders) throws IOException, CoreException {
		assert classFolders != null;
		List list = new ArrayList(classFolders.length);

		for (int i = 0; i < classFolders.length; ++i) {
			File file = classFolders[i];

			Object entry = classFolderModelCache.get(file);

			if (entry != null) {
				assert entry instanceof IJavaModel;
				list.add(entry);
			} else {
				ClassFolderModel model = new ClassFolderModel(null,
						new File[] { file });
				list.add(model);
				classFolderModelCache.put(file, model);
			}
		}
		IJavaModel[] models = (IJavaModel[]) list
				.toArray(new IJavaModel[list.size()]);
		setModel(CLASS_FOLDER_INDEX, new CompositeJavaModel(null, models));
	}

	public void setJarFiles(IFile[] jarFiles) throws IOException, CoreException {
		assert jarFiles != null;

		List list = new ArrayList(jarFiles.length);

		for (int i = 0; i < jarFiles.length; ++i) {
			IFile file = jarFiles[i];

			Object entry = jarFileModelCache.get(file);

			if (entry != null) {
				assert entry instanceof IJavaModel;
				list.add(entry);
			} else {
				JarFileModel model = new JarFileModel(file);
				list.add(model);
				jarFileModelCache.put(file, model);
			}
		}
		IJavaModel[] models = (IJavaModel[]) list
				.toArray(new IJavaModel[list.size()]);
		setModel(JAR_FILE_INDEX, new CompositeJavaModel(null, models));
	}

	public void setExternalJars(File[] externalJars) throws IOException {
		assert externalJars != null;

		List list = new ArrayList(externalJars.length);

		for (int i = 0; i < externalJars.length; ++i) {
			File file = externalJars[i];

			Object entry = externalJarModelCache.get(file);

			if (entry != null) {
				assert entry instanceof IJavaModel;
				list.add(entry);
			} else {
				JarFileModel model = new JarFileModel(file);
				list.add(model);
				externalJarModelCache.put(file, model);
			}
		}
		IJavaModel[] models = (IJavaModel[]) list
				.toArray(new IJavaModel[list.size()]);
		setModel(EXTERNAL_JAR_INDEX, new CompositeJavaModel(null, models));
	}

}
