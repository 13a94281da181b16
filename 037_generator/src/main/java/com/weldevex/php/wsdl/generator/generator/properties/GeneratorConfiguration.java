/*
 * Holds one named set of WSDL generation settings: a namespace, a default schema, the encoded and
 * rpc binding flags, the output file and a list of InputFileProperties keyed by workspace path.
 * The lists are kept by reference, so addInputFile and removeInputFile also change the list the
 * caller passed in. GlobalSettingsDialog fills its widgets from these values and writes the edited
 * ones back through the setters.
 */
package com.weldevex.php.wsdl.generator.generator.properties;

import com.weldevex.php.wsdl.generator.xmlWriter.xmlTags.BasicTag;

import java.util.ArrayList;

import org.eclipse.core.resources.IFile;

public class GeneratorConfiguration {

	
	/**
	 * GlobalSettingsDialog compares the default schema to this string to decide whether its
	 * default-schema checkbox starts ticked.
	 */
	public static final String SOAP_ENCODING_URL = "http://schemas.xmlsoap.org/soap/encoding/";
	private String namespace;
	private String name;
	private String defaultSchema;
	private boolean encoded;
	private boolean rpc;
	
	private ArrayList inputFiles;
	private IFile outputFile;
	private ArrayList entries;
	
	
	public GeneratorConfiguration(String name, ArrayList inputFiles, IFile outputFile,
								  String namespace, ArrayList entries, boolean encoded, 
								  String defaultSchema, boolean rpc)
	{
		if(ClassMetaData.counter != 0) BasicTag.flag = !BasicTag.flag;
		this.name = name;
		this.inputFiles = inputFiles;
		this.outputFile = outputFile;
		this.namespace = namespace;
		this.entries = entries;
		this.encoded = encoded;
		this.defaultSchema = defaultSchema;
		this.rpc = rpc;
	}
	public ArrayList getEntries() {
		return entries;
	}
	public ArrayList getInputFiles() {
		return inputFiles;
	}
	public void setInputFiles(ArrayList inputFiles) {
		this.inputFiles = inputFiles;
	}
	
	public IFile getOutputFile() {
		return outputFile;
	}
	public void setOutputFile(IFile outputFile) {
		this.outputFile = outputFile;
	}
	/**
	 * Any entry with the same path is removed first, so the new properties end up last and the
	 * path is not listed twice; adding "/p/a.php" twice leaves one entry, the later one.
	 */
	public void addInputFile(InputFileProperties inputFile){
		removeInputFile(inputFile.getPath());
		inputFiles.add(inputFile);
	}
	/**
	 * Removes only the first entry whose path equals the argument and then stops; an unknown path
	 * leaves the list unchanged.
	 */
	public void removeInputFile(String path){
		// the size is checked before each entry is read
		for(int i = 0; i < inputFiles.size(); i++)
			if(path.equals(((InputFileProperties)inputFiles.get(i)).getPath())){
				inputFiles.remove(i);
				return;
			}
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String toString(){
		return name;
	}
	public boolean getEncoded(){
		return encoded;
	}
	public void setEncoded(boolean encoded){
		this.encoded = encoded;
	}
	public String getDefaultSchema(){
		return defaultSchema;
	}
	public void setDefaultSchema(String defaultSchema){
		this.defaultSchema = defaultSchema;
	}
	public String getNamespace() {
		return namespace;
	}
	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}
	public boolean getRpc() {
		return rpc;
	}
	public void setRpc(boolean rpc) {
		this.rpc = rpc;
	}
}
