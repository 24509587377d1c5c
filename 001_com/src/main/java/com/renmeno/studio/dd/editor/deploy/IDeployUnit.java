package com.renmeno.studio.dd.editor.deploy;

import java.io.IOException;

import javax.enterprise.deploy.shared.ModuleType;

import jeus.deploy.archivist.AbstractArchive;

import org.w3c.dom.Element;

/**
 * This is a prowave dd editor deploy unit interface.
 */
 public interface IDeployUnit {
	
	/**
	 * This method returns a deploy unit module type.
	 * 
	 * @return a deploy unit(module) type
	 */
	public ModuleType getModuleType();

	/**
	 * This method returns a std descriptor.
	 * 
	 * @return a standard descriptor object
	 */
	public Object getStandardDescriptorFile();

	/**
	 * This method returns a std descriptor as xml.
	 * 
	 * @return a standard descriptor as xml
	 * @throws Exception if an error occurs
	 */
	public Element getStandardXMLTree() throws Exception;

	/**
	 * This method returns a jeus descriptor.
	 * 
	 * @return a jeus descriptor object
	 */
	public Object getJeusDescriptorFile();

	/**
	 * This method returns a jeus descriptor as xml.
	 * 
	 * @return a jeus descriptor as xml
	 * @throws Exception if an error occurs
	 */
	public Element getJeusXMLTree() throws Exception;

	/**
	 * This method returns a plan descriptor.
	 * 
	 * @return a plan descriptor object
	 */
	public Object getPlanDescriptorFile();

	/**
	 * This method returns a plan descriptor as xml.
	 * 
	 * @return a plan descriptor as xml
	 */
	public Element getPlanXMLTree();

	/**
	 * This method returns a module name.
	 * 
	 * @return a deploy unit(module) name
	 */
	public String getModuleName();
	
	/**
	 * This method sets a module name.
	 * 
	 */
	public void setModuleName(String name);
	
	/**
	 * This method sets a module type.
	 * 
	 */
	public void setModuleType(ModuleType type);
	
	/**
	 * This method returns a embedded module descriptor.
	 * 
	 * @return an embedded deploy unit module descriptor
	 * @throws IOException if an error occurs
	 */
	public IDeployUnit getEmbeddedModuleDescriptor(String name) throws IOException;
	
	/**
	 * This method returns a source archive.
	 * 
	 * @return a abstract archive object
	 * @throws IOException if an error occurs
	 */
	public AbstractArchive getSourceArchive() throws IOException;
}
