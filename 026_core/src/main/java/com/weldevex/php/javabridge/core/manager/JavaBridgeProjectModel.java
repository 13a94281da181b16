/*
 * Turns Java classes on a project's build path into PHP class data and doubles as the parser
 * client that records them in the user model. loadClasses reflects each class's public fields and
 * methods into PHPClassData whose superclass is "Java", caching the result by requested name.
 * While parsing, handleObjectInstansiation reads a quoted class name from the first constructor
 * argument, loads that class and registers the instantiation. finishParsing then packs the
 * collected classes into one file data and inserts it into the user model. The completion methods
 * walk the build path's package descriptor tree.
 */
package com.weldevex.php.javabridge.core.manager;

import com.weldevex.php.javabridge.core.loader.IPackageDescriptor;
import com.weldevex.php.javabridge.core.model.IJavaModel;
import com.weldevex.php.javabridge.core.model.JavaBuildPath;
import com.weldevex.php.javabridge.core.model.TypeMapping;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.eclipse.core.resources.IProject;
import org.eclipse.php.internal.core.phpModel.PHPModelUtil;
import org.eclipse.php.internal.core.phpModel.parser.DefaultParserClient;
import org.eclipse.php.internal.core.phpModel.parser.IParserClientFactory;
import org.eclipse.php.internal.core.phpModel.parser.PHPCodeDataFactory;
import org.eclipse.php.internal.core.phpModel.parser.PHPProjectModel;
import org.eclipse.php.internal.core.phpModel.parser.PHPUserModel;
import org.eclipse.php.internal.core.phpModel.parser.PHPWorkspaceModelManager;
import org.eclipse.php.internal.core.phpModel.parser.ParserClient;
import org.eclipse.php.internal.core.phpModel.phpElementData.CodeData;
import org.eclipse.php.internal.core.phpModel.phpElementData.IPHPMarker;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPBlock;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassVarData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPConstantData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPDocBlock;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPDocBlockImp;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPDocTag;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFileData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFunctionData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPIncludeFileData;
import org.eclipse.php.internal.core.phpModel.phpElementData.UserData;

public class JavaBridgeProjectModel extends DefaultParserClient implements
		IParserClientFactory {

	/**
	 * Created on the first getBuildPath call and always read back as a JavaBuildPath.
	 */
	private IJavaModel javaModel;

	private final PHPProjectModel projectModel;
	/**
	 * Weak keys let an entry vanish once its name string is no longer strongly referenced, after
	 * which the next request rebuilds that class data by reflection.
	 */
	private final Map classCache = new WeakHashMap();

	private IProject project;

	public JavaBridgeProjectModel(IProject project) {
		// The superclass receives a fresh JavaAdditionForPhpModel, and the cast of the inherited
		// userModel just below assumes it still holds that instance; linking it back here lets its
		// getClass fall back to loadClass.
		super(new JavaAdditionForPhpModel(), project);
		this.project = project;
		((JavaAdditionForPhpModel) userModel).setProjectModel(this);
		// extendsJava checks this for null before using it.
		this.projectModel = PHPWorkspaceModelManager.getInstance()
				.getModelForProject(project);
	}

	public final JavaBuildPath getBuildPath() {
		// Lazy creation without locking, so two threads calling this at the same moment could each
		// build a path.
		if (javaModel == null) {
			javaModel = JavaBridgeWorkspaceModel.createBuildPath(project);
		}
		return (JavaBuildPath) javaModel;
	}

	/**
	 * The result array runs parallel to the input, e.g. {"java.util.Date","java.io.File"} gives
	 * two entries in that order, and names may repeat. All names are resolved through the build
	 * path before the cache is consulted, so one unknown name throws ClassNotFoundException for
	 * the whole batch, even for names already cached.
	 */
	public PHPClassData[] loadClasses(String[] classNames)
			throws ClassNotFoundException {

		final PHPClassData[] phpClassDatas = new PHPClassData[classNames.length];
		final Class[] classes = getBuildPath().loadClasses(classNames);

		for (int i = 0; i < classNames.length; i++) {
			final String classname = classNames[i];
			// A cache hit reuses the earlier PHPClassData and skips the reflection below.
			PHPClassData clazz = (PHPClassData) classCache.get(classname);
			if (clazz == null) {
				final Class jclass = classes[i];
				// Members share one UserData holding the Java class's own name and zero positions.
				final UserData ud = PHPCodeDataFactory.createUserData(jclass
						.getName(), 0, 0, 0, 0);
				final PHPClassVarData[] fields = createClassVarData(jclass
						.getFields(), ud);
				final PHPFunctionData[] methods = createFunctionData(jclass
						.getMethods(), ud);
				// Naming "Java" as the superclass is what lets extendsJava recognise these classes
				// through hasSuperClass.
				final PHPClassData.PHPSuperClassNameData superClassNameData = PHPCodeDataFactory
						.createPHPSuperClassNameData("Java", ud);
				// getFields and getMethods return only public members, inherited ones included, so
				// non-public Java members never appear in the PHP data.
				clazz = PHPCodeDataFactory.createPHPClassData(classname, 1,
						new PHPDocBlockImp("", "", new PHPDocTag[0], 1), ud,
						superClassNameData,
						PHPCodeDataFactory.EMPTY_INTERFACES_DATA_ARRAY,
						fields,
						PHPCodeDataFactory.EMPTY_CLASS_CONST_DATA_ARRAY,
						methods);
				classCache.put(classname, clazz);
			}
			phpClassDatas[i] = clazz;
		}
		return phpClassDatas;
	}

	public final PHPClassData loadClass(String className)
			throws ClassNotFoundException {
		final PHPClassData[] clazzes = loadClasses(new String[] { className });
		assert clazzes.length > 0;
		return clazzes[0];
	}

	/**
	 * Completion splits at the last dot, e.g. "java.ut" gives package "java" and prefix "ut". A
	 * prefix with no dot, or starting with one, searches from the root package.
	 */
	public String[] completePackageNames(String prefix) {
		IPackageDescriptor root = getBuildPath().getPackageDescriptor();
		assert root != null;
		final int lastIndexOf = prefix.lastIndexOf(PACKAGE_SEPARATOR);
		final String packageName;
		final String namePrefix;
		if (lastIndexOf > 0) {
			packageName = prefix.substring(0, lastIndexOf);
			namePrefix = prefix.substring(lastIndexOf + 1);
		} else {
			packageName = "";
			namePrefix = prefix;
		}
		// An empty package name, as for "ut" or ".ut", searches the root directly.
		final IPackageDescriptor descriptor = packageName.length() != 0 ? root
				.getPackage(packageName) : root;
		if (descriptor == null) {
			return new String[0];
		}
		final Collection subPackages = descriptor.getSubPackages();
		if (subPackages.size() == 0) {
			return new String[0];
		}
		final List result = new ArrayList();
		for (Iterator iterator = subPackages.iterator(); iterator.hasNext();) {
			final String name = ((IPackageDescriptor) iterator.next())
					.getName();
			// This match is case-sensitive, unlike the one in completeClassNames.
			if (name.startsWith(namePrefix)) {
				result.add(name);
			}
		}
		return (String[]) result.toArray(new String[result.size()]);
	}

	public String[] completeClassNames(String prefix) {
		IPackageDescriptor root = getBuildPath().getPackageDescriptor();
		assert root != null;
		// Unlike completePackageNames, any dot position splits the prefix, and the root is also
		// looked up through getPackage with an empty name.
		final int lastIndexOf = prefix.lastIndexOf(PACKAGE_SEPARATOR);
		// For "java.util.Li" the package is "java.util" and the prefix "Li"; for ".Li" the package
		// is "" and the prefix "Li".
		final String packageName = lastIndexOf != -1 ? prefix.substring(0,
				lastIndexOf) : "";
		final String namePrefix = lastIndexOf != -1 ? prefix
				.substring(lastIndexOf + 1) : prefix;
		final IPackageDescriptor descriptor = root.getPackage(packageName);
		if (descriptor == null) {
			return new String[0];
		}
		final Set classNames = descriptor.getClassNames();
		if (classNames.size() == 0) {
			return new String[0];
		}
		final List result = new ArrayList();
		for (Iterator iterator = classNames.iterator(); iterator.hasNext();) {
			final String name = (String) iterator.next();
			// Both the candidate and the prefix are lower-cased, so the match ignores case.
			if (name.toLowerCase().startsWith(namePrefix.toLowerCase())) {
				result.add(name);
			}
		}
		return (String[]) result.toArray(new String[result.size()]);
	}

	private static final char PACKAGE_SEPARATOR = '.';
	private static final String ARRAY_SUFFIX = "[]";
	private static final String JAVA_NAME = "java";

	/**
	 * True for "java" in any letter case, or when any class the project model matches for this
	 * name passes the hasSuperClass check against "java".
	 */
	public final boolean extendsJava(final String name) {
		if (name.equalsIgnoreCase(JAVA_NAME)) {
			return true;
		}
		if (projectModel != null) {
			final CodeData[] matchingClasses = PHPModelUtil.getMatchingClasses(
					projectModel, name);
			for (int i = 0; i < matchingClasses.length; i++) {
				final CodeData matchingClass = matchingClasses[i];
				// The cast assumes the matches are PHPClassData.
				if (PHPModelUtil.hasSuperClass((PHPClassData) matchingClass,
						JAVA_NAME)) {
					return true;
				}

			}
		}
		return false;
	}

	/**
	 * Every reflected method becomes its own function data, so overloads give several entries with
	 * the same name.
	 */
	private PHPFunctionData[] createFunctionData(Method[] methods,
			UserData phpUserData) {
		final PHPFunctionData[] phpMethods = new PHPFunctionData[methods.length];
		for (int j = 0; j < methods.length; j++) {
			final Method method = methods[j];
			final PHPFunctionData.PHPFunctionParameter[] parameters = createParameters(
					method.getParameterTypes(), phpUserData);
			final int mod = convertModifiers(method.getModifiers());
			final String returnType = toPhpTypeName(method.getReturnType());
			final PHPDocBlock docBlock = new PHPDocBlockImp("", "",
					new PHPDocTag[0], 2);
			phpMethods[j] = PHPCodeDataFactory.createPHPFuctionData(
					method.getName(), mod, docBlock, phpUserData, parameters,
					returnType);
		}
		return phpMethods;
	}

	/**
	 * Only one array level gets the suffix: for String[] this yields mapType("java.lang.String") +
	 * "[]", while for a nested array the component's getName text is passed to mapType as it
	 * stands.
	 */
	private String toPhpTypeName(Class class1) {
		if (class1.isArray()) {
			return TypeMapping.mapType(class1.getComponentType().getName())
					+ ARRAY_SUFFIX;
		}
		return TypeMapping.mapType(class1.getName());
	}

	protected PHPFunctionData.PHPFunctionParameter[] createParameters(
			Class[] types, UserData phpUserData) {
		PHPFunctionData.PHPFunctionParameter[] parameters = new PHPFunctionData.PHPFunctionParameter[types.length];
		for (int i = 0; i < parameters.length; i++) {
			final String typename = toPhpTypeName(types[i]);
			// Reflection supplies no parameter names here, so parameters are called arg0, arg1,
			// and so on by position.
			parameters[i] = PHPCodeDataFactory.createPHPFunctionParameter(
					"arg" + Integer.toString(i), phpUserData, false, false,
					typename, null);
		}
		return parameters;
	}

	/**
	 * The bit values match java.lang.reflect.Modifier's constants, so this keeps just those seven
	 * flags and drops the rest: public static final (25) stays 25, while public synchronized (33)
	 * becomes 1.
	 */
	protected final int convertModifiers(int mod) {
		int r = 0;
		r |= Modifier.isAbstract(mod) ? 1024 : 0;
		r |= Modifier.isFinal(mod) ? 16 : 0;
		r |= Modifier.isPrivate(mod) ? 2 : 0;
		r |= Modifier.isProtected(mod) ? 4 : 0;
		r |= Modifier.isPublic(mod) ? 1 : 0;
		r |= Modifier.isStatic(mod) ? 8 : 0;
		r |= Modifier.isInterface(mod) ? 512 : 0;
		return r;
	}

	protected PHPClassVarData[] createClassVarData(Field[] fields,
			UserData phpUserData) {
		final PHPClassVarData[] phpFields = new PHPClassVarData[fields.length];
		for (int j = 0; j < fields.length; j++) {
			final Field field = fields[j];
			final String typename = toPhpTypeName(field.getType());
			final PHPDocBlock docBlock = new PHPDocBlockImp("", "",
					new PHPDocTag[0], 3);
			phpFields[j] = PHPCodeDataFactory.createPHPClassVarData(field
					.getName(), convertModifiers(field.getModifiers()),
					typename, docBlock, phpUserData);
		}
		return phpFields;
	}

	/**
	 * Shared empty arrays used by finishParsing to build file data that carries only classes and
	 * variable types.
	 */
	private static final PHPFunctionData[] EMPTY_FUNCTIONS = new PHPFunctionData[0];
	private static final PHPFunctionData[] DEFAULT_FUNCTIONS = EMPTY_FUNCTIONS;
	private static final PHPIncludeFileData[] EMPTY_INCLUDES = new PHPIncludeFileData[0];
	private static final PHPConstantData[] EMPTY_CONSTANTS = new PHPConstantData[0];
	private static final IPHPMarker[] EMPTY_MARKERS = new IPHPMarker[0];
	private static final PHPBlock[] EMPTY_BLOCKS = new PHPBlock[0];
	private static final PHPDocBlock NO_DOC_BLOCK = null;

	/**
	 * Returning this means every parse this factory serves uses the same client and its state.
	 */
	public ParserClient create() {
		return this;
	}

	/**
	 * Only files reported with where equal to 2 are handed to this client.
	 */
	public boolean isParsable(final String fileName, final int where) {
		return where == 2;
	}

	/**
	 * These token hooks throw UnsupportedOperationException rather than return a tag.
	 */
	protected int getEOFTag() {
		throw new UnsupportedOperationException();
	}

	protected String getError(int arg0) {
		throw new UnsupportedOperationException();
	}

	protected int getStringTag() {
		throw new UnsupportedOperationException();
	}

	protected int getVariableTag() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Declaration callbacks are ignored; only object instantiations feed this client's model.
	 */
	public void handleClassConstDeclaration(String arg0, String arg1,
			PHPDocBlock arg2, int arg3, int arg4, int arg5) {
	}

	public void handleClassDeclaration(String arg0, int arg1, String arg2, String arg3,
			PHPDocBlock arg4, int arg5, int arg6, int arg7) {
	}

	public void handleClassVariablesDeclaration(String arg0, int arg1,
			PHPDocBlock arg2, int arg3, int arg4, int arg5) {
	}

	public void handleDefine(String arg0, String arg1, PHPDocBlock arg2,
			int arg3, int arg4, int arg5) {
	}

	public void handleError(String arg0, int arg1, int arg2, int arg3) {
	}

	public void handleFunctionDeclaration(String arg0, boolean arg1, int arg2,
			PHPDocBlock arg3, int arg4, int arg5, int arg6) {
	}

	public void handleFunctionParameter(String arg0, String arg1, boolean arg2,
			boolean arg3, String arg4, int arg5, int arg6, int arg7, int arg8) {
	}

	public void handleGlobalVar(String arg0) {
	}

	public void handleIncludedFile(String arg0, String arg1, PHPDocBlock arg2,
			int arg3, int arg4, int arg5, int arg6) {
	}

	@Override
	public void handleObjectInstansiation(final String classname,
			final String varname, final String paramsString, final int arg3,
			final int arg4, final boolean arg5) {
		// Incomplete instantiation data is left to the default handling.
		if (classname == null || varname == null || paramsString == null) {
			super.handleObjectInstansiation(classname, varname, paramsString,
					arg3, arg4, arg5);
			return;
		}

		// String.split drops trailing empty strings, so the length is 0 only when the text holds
		// nothing but commas, such as ",,".
		final String[] args = paramsString.split(",");
		if (args.length == 0) {
			return;
		}

		// A length above 2 leaves at least one character between the quotes. The argument is not
		// trimmed, so for "'java.util.Date'" the substring is java.util.Date, but a leading space
		// would be kept and the last quote stripped instead.
		if (extendsJava(varname) && args[0].length() > 2) {
			try {
				// the first constructor argument is a quoted Java class name
				final String mayClassname = args[0].substring(1, args[0]
						.length() - 1);
				// This compares references, so the class is loaded only when mapType hands back
				// the very same String instance; any other result, even equal text, takes the else
				// branch and registers just the variable.
				if (TypeMapping.mapType(mayClassname) == mayClassname) {
					classes.add(loadClass(mayClassname));
					variableContextBuilder.addObjectInstantiation(getContext(),
							classname, mayClassname, arg5, arg3, arg4);
					variableContextBuilder.addVariable(getContext(), classname);
				} else {
					variableContextBuilder.addVariable(getContext(), classname);
				}
			} catch (ClassNotFoundException ex) {
				// An unknown class records nothing for this instantiation.
				return;
			}
		}
	}

	public void handlePHPEnd(int arg0, int arg1) {
	}

	public void handlePHPStart(int arg0, int arg1) {
	}

	public void handleSyntaxError(int arg0, String arg1, short[] arg2, int arg3,
			int arg4, int arg5) {
	}

	public void handleTask(String arg0, String arg1, int arg2, int arg3, int arg4) {
	}

	public void handleVariableName(String arg0, int arg1) {
	}

	public void haveReturnValue() {
	}

	/**
	 * Collects every class loaded during this parse into one file data whose UserData runs from 0
	 * to lastTokenStartPosition. fixObjectInstantiation is applied to those classes before the
	 * file data is built. The file data is then inserted into the user model.
	 */
	public void finishParsing(int lastTokenNextStartPosition,
			int lastTokenStartPosition, long parsingTime) {
		final UserData ud = PHPCodeDataFactory.createUserData(workingFileName,
				0, 0, 0, lastTokenStartPosition);
		final PHPClassData[] classDatas = (PHPClassData[]) classes
				.toArray(new PHPClassData[classes.size()]);
		fixObjectInstantiation(classDatas, EMPTY_FUNCTIONS);
		PHPFileData fileData = PHPCodeDataFactory.createPHPFileData(
				workingFileName, ud, classDatas, DEFAULT_FUNCTIONS,
				variableContextBuilder.getPHPVariablesTypeManager(),
				EMPTY_INCLUDES, EMPTY_CONSTANTS, EMPTY_MARKERS, EMPTY_BLOCKS,
				NO_DOC_BLOCK, parsingTime);
		userModel.insert(fileData);
	}

	public final PHPUserModel getUserModel() {
		return userModel;
	}

	/**
	 * Throws UnsupportedOperationException like the other token hooks.
	 */
	protected int getCONSTANT_ENCAPSED_STRINGTag() {
		throw new UnsupportedOperationException();
	}

}
