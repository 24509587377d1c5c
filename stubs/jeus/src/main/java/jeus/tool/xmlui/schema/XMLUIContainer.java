/*
 * Stand-in for the application server's client library: a container of the descriptor editor's
 * UI definitions. XMLUIEngine reads these beans back with ObjectInputStream from the serialized
 * <name>.conf resources, so the class, its package and its serialVersionUID must stay as they are.
 */
package jeus.tool.xmlui.schema;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One panel of a UI definition: the items (XMLUIElement) and the sub-containers of one descriptor
 * element, with the layout the editor builds them in. Layouts are "flat", "tab" or "list"; a layout
 * left unset counts as "flat", and an unset list mode shows all three list buttons ("arm").
 */
public class XMLUIContainer implements Serializable, Cloneable {

	private static final long serialVersionUID = 540L;

	private String name;
	private String displayName;
	private ArrayList configContainer = new ArrayList();
	private ArrayList configItem = new ArrayList();

	private String layOut = "flat";
	private String subLayOut = "flat";
	private String generalLayOut = "flat";
	private String parentLayOut;
	private String containerUIClass;
	private String subContainerUIClass;

	private String multi;
	private String required;
	private String selectable;
	private String blind;
	private int minOccurs;

	private String listmode = "arm";
	private String multiColumnParser;
	private String[] columnNames = new String[0];
	private String[] columnExprs;

	private String smallIcon;
	private String bigIcon;
	private String generalSmallIcon;
	private String generalBigIcon;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * A "message:" key or the text itself.
	 */
	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * The sub-containers in display order; never null.
	 */
	public XMLUIContainer[] getConfigContainer() {
		return (XMLUIContainer[]) configContainer.toArray(new XMLUIContainer[configContainer.size()]);
	}

	public void setConfigContainer(XMLUIContainer[] containers) {
		configContainer = new ArrayList();
		for (int i = 0; containers != null && i < containers.length; i++) {
			configContainer.add(containers[i]);
		}
	}

	/**
	 * The items in display order; never null.
	 */
	public XMLUIElement[] getConfigItem() {
		return (XMLUIElement[]) configItem.toArray(new XMLUIElement[configItem.size()]);
	}

	public void setConfigItem(XMLUIElement[] items) {
		configItem = new ArrayList();
		for (int i = 0; items != null && i < items.length; i++) {
			configItem.add(items[i]);
		}
	}

	public void addConfigItem(XMLUIElement item) {
		configItem.add(item);
	}

	public String getLayOut() {
		return layOut;
	}

	public void setLayOut(String layOut) {
		this.layOut = layOut;
	}

	public String getSubLayOut() {
		return subLayOut;
	}

	public void setSubLayOut(String subLayOut) {
		this.subLayOut = subLayOut;
	}

	/**
	 * The layout of the "$general$" container that holds the items of a container which also has
	 * sub-containers.
	 */
	public String getGeneralLayOut() {
		return generalLayOut;
	}

	public void setGeneralLayOut(String generalLayOut) {
		this.generalLayOut = generalLayOut;
	}

	public String getParentLayOut() {
		return parentLayOut;
	}

	public void setParentLayOut(String parentLayOut) {
		this.parentLayOut = parentLayOut;
	}

	/**
	 * Class name of a control with an (XMLUIEngine, XMLUIContainer) constructor, or null.
	 */
	public String getContainerUIClass() {
		return containerUIClass;
	}

	public void setContainerUIClass(String containerUIClass) {
		this.containerUIClass = containerUIClass;
	}

	public String getSubContainerUIClass() {
		return subContainerUIClass;
	}

	public void setSubContainerUIClass(String subContainerUIClass) {
		this.subContainerUIClass = subContainerUIClass;
	}

	/**
	 * "true" when the element repeats.
	 */
	public String getMulti() {
		return multi;
	}

	public void setMulti(String multi) {
		this.multi = multi;
	}

	public String getRequired() {
		return required;
	}

	public void setRequired(String required) {
		this.required = required;
	}

	/**
	 * "true" gives the panel an "Enable" check box.
	 */
	public String getSelectable() {
		return selectable;
	}

	public void setSelectable(String selectable) {
		this.selectable = selectable;
	}

	/**
	 * "true" puts the panel into an expandable section.
	 */
	public String getBlind() {
		return blind;
	}

	public void setBlind(String blind) {
		this.blind = blind;
	}

	public int getMinOccurs() {
		return minOccurs;
	}

	public void setMinOccurs(int minOccurs) {
		this.minOccurs = minOccurs;
	}

	/**
	 * The buttons of a list: "a" Add, "r" Remove, "m" Modify.
	 */
	public String getListmode() {
		return listmode;
	}

	public void setListmode(String listmode) {
		this.listmode = listmode;
	}

	/**
	 * Class name of the list's column parser, or null for the default one.
	 */
	public String getMultiColumnParser() {
		return multiColumnParser;
	}

	public void setMultiColumnParser(String multiColumnParser) {
		this.multiColumnParser = multiColumnParser;
	}

	/**
	 * The list's column headers; empty when the columns come from the items.
	 */
	public String[] getColumnNames() {
		return columnNames;
	}

	public void setColumnNames(String[] columnNames) {
		this.columnNames = columnNames;
	}

	/**
	 * The paths the list's cells are read from, or null.
	 */
	public String[] getColumnExprs() {
		return columnExprs;
	}

	public void setColumnExprs(String[] columnExprs) {
		this.columnExprs = columnExprs;
	}

	public String getSmallIcon() {
		return smallIcon;
	}

	public void setSmallIcon(String smallIcon) {
		this.smallIcon = smallIcon;
	}

	public String getBigIcon() {
		return bigIcon;
	}

	public void setBigIcon(String bigIcon) {
		this.bigIcon = bigIcon;
	}

	public String getGeneralSmallIcon() {
		return generalSmallIcon;
	}

	public void setGeneralSmallIcon(String generalSmallIcon) {
		this.generalSmallIcon = generalSmallIcon;
	}

	public String getGeneralBigIcon() {
		return generalBigIcon;
	}

	public void setGeneralBigIcon(String generalBigIcon) {
		this.generalBigIcon = generalBigIcon;
	}

	/**
	 * A copy of the same class with its own lists of items and sub-containers, which are shared
	 * with this one.
	 */
	public XMLUIContainer cloneMe() {
		try {
			XMLUIContainer copy = (XMLUIContainer) clone();
			copy.configContainer = new ArrayList(configContainer);
			copy.configItem = new ArrayList(configItem);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
}
