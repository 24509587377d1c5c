package com.renmeno.studio.dd.editor.module;

import com.renmeno.studio.dd.editor.Constants;
import com.renmeno.studio.dd.editor.deploy.IDeployUnit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.enterprise.deploy.shared.ModuleType;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import jeus.deploy.JeusDeploymentManager;
import jeus.deploy.archivist.AbstractArchive;
import jeus.deploy.archivist.FileArchive;
import jeus.deploy.archivist.FileArchiveFactory;
import jeus.deploy.archivist.InputJarArchive;
import jeus.deploy.archivist.JarArchiveFactory;
import jeus.deploy.io.AppClientDeploymentDescriptorFile;
import jeus.deploy.io.ApplicationDeploymentDescriptorFile;
import jeus.deploy.io.EjbDeploymentDescriptorFile;
import jeus.deploy.io.WebDeploymentDescriptorFile;
import jeus.deploy.io.WebservicesDeploymentDescriptorFile;
import jeus.deploy.io.runtime.AppClientRuntimeDDFile;
import jeus.deploy.io.runtime.ApplicationRuntimeDDFile;
import jeus.deploy.io.runtime.ConnectorRuntimeDDFile;
import jeus.deploy.io.runtime.EjbRuntimeDDFile;
import jeus.deploy.io.runtime.WebRuntimeDDFile;
import jeus.deploy.io.runtime.WebservicesRuntimeDDFile;
import jeus.service.descriptor.DescriptorFile;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Keeps only the archive URI and type. The archive passed to the constructor is closed once the
 * descriptor objects are chosen, and every later read opens a new one through getSourceArchive.
 */
public abstract class AbstractModuleDescriptor implements IDeployUnit {

	private ModuleType moduleType;
	private String sourceUri;
	private String moduleName;
	/**
	 * Joins the archive URI and the entry path when the file on disk is located.
	 */
	String FS = Constants.FS;
	protected String plainXml = "jeus-application-dd.xml";

	/**
	 * J2EE Descriptor. DeploymentDescriptorFile object:
	 * (EjbDeploymentDescriptorFile,WebDeploymentDescriptorFile and etc)
	 */
	protected DescriptorFile standardDescriptor;

	/**
	 * Jeus Descriptor. DeploymentDescriptorFile object:
	 * (EjbRuntimeDDFile,WebRuntimeDDFile and etc)
	 */
	protected DescriptorFile jeusDescriptor;

	/**
	 * WebServices Descriptor. DeploymentDescriptorFile object:
	 * (WebServicesDeploymentDescriptorFile)
	 */
	protected DescriptorFile standardWebserviceDescriptor;

	/**
	 * WebServices Descriptor. DeploymentDescriptorFile object:
	 * (WebServicesRuntimeDDFile)
	 */
	protected DescriptorFile jeusWebserviceDescriptor;

	/** the archive type of the deployUnit */
	private final int ARCHIVE_TYPE_FILE = 1;
	private final int ARCHIVE_TYPE_JAR = 2;
	/**
	 * Stays -1 only when construction failed. getSourceArchive returns null for any value other
	 * than the two constants.
	 */
	private int archiveType = -1;

	public AbstractModuleDescriptor(AbstractArchive module) {
		this(module, false);

	}

	/**
	 * Constructor of module descriptor. If module is embedded, isEmbedded
	 * parameter must be true.
	 * 
	 * @param module
	 * @param isEmbedded
	 */
	public AbstractModuleDescriptor(AbstractArchive module, boolean isEmbedded) {
		// Field initializers run before the constructor body, so the "= false" on the field never
		// overrides this value.
		this.isEmbedded = isEmbedded;
		sourceUri = module.getArchiveUri();
		// Only file and input-jar archives are accepted. Any other archive throws before a
		// descriptor is looked up.
		if (module instanceof FileArchive) {
			archiveType = ARCHIVE_TYPE_FILE;
		} else if (module instanceof InputJarArchive) {
			archiveType = ARCHIVE_TYPE_JAR;
		} else
			throw new RuntimeException("unsupported archive type:" + module.getArchiveUri());

		// module file type
		moduleType = JeusDeploymentManager.getModuleType(module);
		moduleName = ModuleUtil.getModuleName(module);

		// Descriptor objects are chosen by moduleType, so this call must come after getModuleType.
		getJ2eeAndJeusDescriptor(module);

		try {
			if (module != null) {
				module.close();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param archive
	 */
	private void getJ2eeAndJeusDescriptor(AbstractArchive archive) {
		getJ2eeDescriptor(archive);
		getJeusDescriptor(archive);
	}

	/**
	 * @param archive
	 */
	private void getJ2eeDescriptor(AbstractArchive archive) {
		// A RAR gets no standard descriptor object here, so standardDescriptor stays null for it.
		// EJB and WAR also get a webservice descriptor.
		if (moduleType == ModuleType.EAR) {
			standardDescriptor = new ApplicationDeploymentDescriptorFile();
		} else if (moduleType == ModuleType.EJB) {
			standardDescriptor = new EjbDeploymentDescriptorFile();
			standardWebserviceDescriptor = new WebservicesDeploymentDescriptorFile(archive.getArchiveUri());
		} else if (moduleType == ModuleType.WAR) {
			standardDescriptor = new WebDeploymentDescriptorFile();
			standardWebserviceDescriptor = new WebservicesDeploymentDescriptorFile(archive.getArchiveUri());
		} else if (moduleType == ModuleType.CAR) {
			standardDescriptor = new AppClientDeploymentDescriptorFile();
		}
	}

	/**
	 * @param archive
	 */
	private void getJeusDescriptor(AbstractArchive archive) {
		// Each of the five module types gets a runtime descriptor. Only the WAR one is built from
		// the archive URI.
		if (moduleType == ModuleType.EAR) {
			jeusDescriptor = new ApplicationRuntimeDDFile();
		} else if (moduleType == ModuleType.EJB) {
			jeusDescriptor = new EjbRuntimeDDFile();
			jeusWebserviceDescriptor = new WebservicesRuntimeDDFile(archive.getArchiveUri());
		} else if (moduleType == ModuleType.WAR) {
			jeusDescriptor = new WebRuntimeDDFile(archive.getArchiveUri());
			jeusWebserviceDescriptor = new WebservicesRuntimeDDFile(archive.getArchiveUri());
		} else if (moduleType == ModuleType.CAR) {
			jeusDescriptor = new AppClientRuntimeDDFile();
		} else if (moduleType == ModuleType.RAR) {
			jeusDescriptor = new ConnectorRuntimeDDFile();
		}
	}

	/**
	 * @return Returns the moduleType.
	 */
	public ModuleType getModuleType() {
		return moduleType;
	}

	/**
	 * @param moduleType
	 *            The moduleType to set.
	 */
	public void setModuleType(ModuleType moduleType) {
		this.moduleType = moduleType;
	}

	/**
	 * get (standard) xml tree
	 */
	public abstract Element getStandardXMLTree() throws Exception;

	/**
	 * get (standard) DeploymentDescriptorFile
	 */
	public Object getStandardDescriptorFile() {
		return standardDescriptor;
	}

	/**
	 * get (jeus) DeploymentDescriptorFile
	 */
	public Object getJeusDescriptorFile() {
		return jeusDescriptor;
	}

	/**
	 * get (standard) webservice DeploymentDescriptorFile
	 */
	public Object getStandardWebserviceDescriptorFile() {
		return standardWebserviceDescriptor;
	}

	/**
	 * get (jeus) webservice DeploymentDescriptorFile
	 */
	public Object getJeusWebserviceDescriptorFile() {
		return jeusWebserviceDescriptor;
	}

	/**
	 * get (jeus) xml tree
	 */
	public abstract Element getJeusXMLTree() throws Exception;

	/**
	 * Returns the root element of the xml at xmlPath in the source archive.
	 * A missing descriptor is created empty first.
	 * 
	 * @param xmlPath
	 * @return Element, or null on failure
	 */
	protected Element getXmlElement(String xmlPath) {
		InputStream is = null;
		Element result = null;
		AbstractArchive archive = null;
		int answer = 0;
		try {
			// Each call opens its own archive, and the finally block closes it along with the
			// stream.
			archive = this.getSourceArchive();
			is = archive.getEntry(xmlPath);

			// no exist dd file, creating temp dd file
			if (is == null) {
				// A missing entry is written to disk as an empty descriptor, then read again
				// through a newly opened archive.
				createDDWhenNoExist(archive, xmlPath);
				// temp dd
				if (archive != null) {
					archive.close();
					archive = null;
				}
				// re-mapping file archive
				archive = this.getSourceArchive();
				is = archive.getEntry(xmlPath);
			}
			// Paths containing "jeus" are parsed as they are. All others go through the standard
			// descriptor's schema-based stream first.
			if (xmlPath.indexOf("jeus") < 0) {
				is = this.standardDescriptor.getSchemaBasedStream(is);
			}
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Namespace awareness keeps element prefixes, which the inspectors reuse in their
			// XPath queries.
			factory.setNamespaceAware(true);
			factory.setValidating(false);
			// external entities are not resolved
			try {
				// If the parser rejects these features, the error is printed and parsing goes on
				// with its default settings.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException pce) {
				pce.printStackTrace();
			}
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = null;
			try {
				document = builder.parse(is);
			} catch (Exception e) {
				e.printStackTrace();
				// re-initialising a broken descriptor is not offered
				answer = 1;

				// answer is always 1 at this point, so a parse failure leaves document null and
				// the method returns null.
				if (answer == 0) {
					if (is != null) {
						is.close();
					}
					File ddfile = new File(archive.getArchiveUri() + FS + xmlPath);
					if (ddfile.exists()) {
						ddfile.delete();
					}
					// re-creating -- DD file
					createDDWhenNoExist(archive, xmlPath);
					// temp dd
					if (archive != null) {
						archive.close();
						archive = null;
					}
					// re-mapping file archive
					archive = this.getSourceArchive();
					is = archive.getEntry(xmlPath);
					document = builder.parse(is);
				} else {
					result = null;
				}
			}
			// document stays null when parsing failed
			if (document != null) {
				result = document.getDocumentElement();
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		} finally {
			try {
				if (is != null) {
					is.close();
					is = null;
				}
				if (archive != null) {
					archive.close();
					archive = null;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * @return <code>null</code>
	 */
	public Object getPlanDescriptorFile() {
		return null;
	}

	private boolean isEmbedded = false;

	protected boolean isEmbedded() {
		return this.isEmbedded;
	}

	protected void setEmbeddedEnabled(boolean isEmbedded) {
		this.isEmbedded = isEmbedded;
	}

	/**
	 * when plain xml tree first open, create dd file function if jeus dd xmls
	 * don't exist, that xmls what you selected will be created. if jeus xmls
	 * exist, so any action doesn't be happened.
	 * 
	 * @param archive
	 * @param xmlPath
	 * @throws Exception
	 */
	private void createDDWhenNoExist(AbstractArchive archive, String xmlPath) throws Exception {
			// This always asks for creation; makeDescriptor leaves an existing file untouched.
			createDDFile(archive, xmlPath);
	}

	/**
	 * @param archive
	 * @param xmlPath
	 */
	private void createDDFile(AbstractArchive archive, String xmlPath) {
		// A path with "jeus" after its first character, such as "META-INF/jeus-ejb-dd.xml",
		// creates the JEUS file. The matching descriptor object is rebuilt after the file is
		// written.
		if (xmlPath.indexOf("jeus") > 0) {
			EmptyDescriptor.makeJeusDescriptor(archive, moduleType);
			getJeusDescriptor(archive);
		} else {
			EmptyDescriptor.makeJ2eeDescriptor(archive, moduleType);
			getJ2eeDescriptor(archive);
		}
	}

	/**
	 * returns xml tree synchronously to the jeus-application-dd.xml source
	 */
	public Element getPlanXMLTree() {
		// A WAR reads "WEB-INF" + FS + "jeus-application-dd.xml", and every other type reads the
		// same file under META-INF.
		String path;
		Element ele = null;
		if (moduleType.equals(ModuleType.WAR)) {
			path = "WEB-INF" + Constants.FS + plainXml;
		} else {
			path = "META-INF" + Constants.FS + plainXml;
		}
		InputStream is = null;
		AbstractArchive archive = null;
		try {
			archive = getSourceArchive();
			is = archive.getEntry(path);
			// The entry is checked first so that getXmlElement does not create a plan file that is
			// missing. A missing file returns null.
			if (is != null) {
				ele = getXmlElement(path);
			} else {
				// In the case of m_source is not exist, after new application
				// created, getEntry is null. (one module by one module)
				return null;
			}

		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (archive != null) {
					archive.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return ele;
	}

	/**
	 * @return Returns the moduleName.
	 */
	public String getModuleName() {
		return moduleName;
	}

	/**
	 * @param moduleName
	 *            The moduleName to set.
	 */
	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	/**
	 * get embedded module DeploymentDescriptor.
	 * 
	 * @param embeddedModuleUri
	 * @return <code>null</code>
	 * @throws IOException
	 */
	public IDeployUnit getEmbeddedModuleDescriptor(String embeddedModuleUri) throws IOException {
		return null;
	}

	/**
	 * Opens a new archive on every call, which the caller must close.
	 */
	public AbstractArchive getSourceArchive() throws IOException {
		if (sourceUri != null) {
			if (archiveType == ARCHIVE_TYPE_FILE) {
				return FileArchiveFactory.openArchiveStatic(sourceUri);
			} else if (archiveType == ARCHIVE_TYPE_JAR) {
				return JarArchiveFactory.openArchiveStatic(sourceUri);
			}
		}
		return null;
	}
}
