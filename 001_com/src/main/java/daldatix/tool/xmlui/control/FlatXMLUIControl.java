/*
 * Builds an SWT form section from an XMLUIContainer config and turns its sub controls back into
 * XML. createContent makes a two-column panel, adds an optional "Enable" checkbox, then
 * setInitSimple either lays out the config's items as label and component rows or creates one sub
 * control per child container through addSubContainer, which the list and tab subclasses override
 * to place each one. Every sub control is registered by name with setSubUI, and getValue later
 * walks that registry to build the DOM subtree. The checkbox, when present, gates both the enabled
 * state and whether any value is produced.
 */
package daldatix.tool.xmlui.control;

import java.lang.reflect.Constructor;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import jeus.tool.xmlui.schema.XMLUIChoice;
import jeus.tool.xmlui.schema.XMLUIContainer;
import jeus.tool.xmlui.schema.XMLUIElement;

import daldatix.tool.xmlui.engine.ChoiceXMLUIControl;
import daldatix.tool.xmlui.engine.XMLUIComponentFactory;
import daldatix.tool.xmlui.engine.XMLUIControl;
import daldatix.tool.xmlui.engine.XMLUIControlFactory;
import daldatix.tool.xmlui.engine.XMLUIControlList;
import daldatix.tool.xmlui.engine.XMLUIEngine;
import daldatix.tool.xmlui.util.MessageUtil;
import daldatix.tool.xmlui.util.XMLUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class FlatXMLUIControl extends XMLUIControl {
	
	/**
     * 전체 컨트롤 enable
     */
    private Button enableButton;

	/**
	 * Read only in createContent, so setGroup must be called before that to take effect.
	 */
	private boolean groupComposite = false;

	public FlatXMLUIControl(
			XMLUIEngine engine,
			XMLUIContainer config) {
		super(engine, config);
	}
	
	public Control getControl() {
		return null;
	}


    /**
     * Enable button 생성
     * @param toolkit
     * @param parent
     */
    protected void createEnableButton(FormToolkit toolkit, Composite parent) {
            
        // A null selectable value becomes "", so only the exact string "true" creates the
        // checkbox.
        String selectable = getContainer().getSelectable() == null?"":getContainer().getSelectable();
        if(selectable.equals("true")){
            
            enableButton = toolkit.createButton(parent, "Enable", SWT.CHECK);
            GridData gd = new GridData(GridData.FILL_HORIZONTAL);
            // Spans both grid columns so the checkbox takes a whole row above the label and
            // component rows.
            gd.horizontalSpan = 2;
            enableButton.setLayoutData(gd);
            enableButton.addSelectionListener(new SelectionListener(){
                public void widgetSelected(SelectionEvent e) {
                    // Unchecking runs the override with false, which also disables the checkbox
                    // itself.
                    setEnabled(enableButton.getSelection());
                    // Re-enables the checkbox right after setEnabled(false) disabled it; without
                    // this the user could not check it again.
                    enableButton.setEnabled(true);
                    markDirty();
                }
                
                public void widgetDefaultSelected(SelectionEvent e) {}
            });
        }
            
    }
    
    protected Button getEnableButton() {
        return enableButton;
    }
    
    /**
     * 전체 enable 상태 변경
     */
    @Override
	public void setEnabled(boolean enable) {
        if (enableButton != null) {
            this.enableButton.setEnabled(enable);
            if (enable) {
                super.setEnabled(this.enableButton.getSelection());                
            } else {
                super.setEnabled(enable);
            }
        } else {
            super.setEnabled(enable);
        }
    }
	
	public Control createContent(Composite parent) {
		
		FormToolkit toolkit = getManagedForm().getToolkit();
		
		Control control = null;
		Composite panel = null;
		
		// A blind value of "true" wraps the panel in an expandable tree node titled "Additional
		// Options" that starts expanded; the node, not the panel, is then returned.
		if(getContainer().getBlind() != null && getContainer().getBlind().equals(java.lang.Boolean.TRUE.toString())) {
	        control = toolkit.createExpandableComposite(parent,
	                ExpandableComposite.TREE_NODE | ExpandableComposite.EXPANDED);
	        ExpandableComposite main = (ExpandableComposite)control;
	        main.setText("Additional Options");
	        
	        GridData gd = new GridData(GridData.FILL_BOTH);
	        gd.horizontalSpan = 2;
	        control.setLayoutData(gd);
	        panel = toolkit.createComposite(main);
	        
	        main.setClient(panel);
	    } else {
		    // A Group border is used only when setGroup(true) was called and the config has more
		    // than one item; otherwise a plain composite is made.
		    if (groupComposite && getContainer().getConfigItem().length > 1 ) {
		    	panel = new Group(parent,SWT.FLAT);
		    	toolkit.adapt(panel,true,true);
		    	((Group)panel).setText(getContainer().getDisplayName());
		    } else { 
		    	panel = toolkit.createComposite(parent);
		    }
	    }
		
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		panel.setLayoutData(gd);
		GridLayout layout = new GridLayout();
		// Two columns hold a label and its component, one item per row, as attachConfigItem
		// creates them.
		layout.numColumns = 2;
		layout.makeColumnsEqualWidth = false;
		panel.setLayout(layout);
		
		// Created before the sub content so the checkbox lands in the first grid row.
		createEnableButton(toolkit, panel);
		setInitSimple(panel);
        
        if(control == null) {
            control = panel;
        }
        
		return control;
	}

	public void setInitSimple(Composite parent) {
		final XMLUIContainer container = getContainer();
    	XMLUIContainer[] children = container.getConfigContainer();
    	
    	// With no child containers the items go straight onto this panel; otherwise they are
    	// gathered into a synthetic container shown before the real children.
    	if (children == null || children.length == 0) {
    		final XMLUIElement[] subItems = container.getConfigItem();
    		if ( subItems.length > 0) {
    			setInitSubItems(parent, subItems);

    			if ( container.getParentLayOut() != null && container.getParentLayOut().equals("flat")) {
    			}
    		}
    	} else {
    		final XMLUIElement[] subItems = container.getConfigItem();
    		XMLUIContainer generalContainer = null;
    		// Stays the plain child array when there are no direct items, so no general entry is
    		// made.
    		XMLUIContainer[] allContainers = container.getConfigContainer();
			if ( subItems.length > 0) {  
				// Example: 2 direct items and 3 child containers give a 4-entry array with
				// "$general$" holding both items at index 0 and the children at 1 to 3.
				generalContainer = new XMLUIContainer();
				generalContainer.setName("$general$");
				generalContainer.setSmallIcon(container.getGeneralSmallIcon());
				generalContainer.setBigIcon(container.getGeneralBigIcon());
				generalContainer.setRequired(container.getRequired());
				generalContainer.setLayOut(container.getGeneralLayOut());
				for(int index = 0 ; index < subItems.length; index++) {
					generalContainer.addConfigItem(subItems[index]);
				}
				allContainers = new XMLUIContainer[children.length+1];
				allContainers[0] = generalContainer;
				for(int index = 0 ; index < children.length; index++) {
					allContainers[index+1] = children[index];
				}
			}
			
			setInitSubContainers(allContainers, parent);
    	}

	}
	
	protected void setInitSubContainers(XMLUIContainer[] subContainers, Composite parent) {
		beginInitSubContainers(subContainers);
		// Each container goes through addSubContainer in array order, so subclasses that add pages
		// or tabs get them in that order.
		for (int index = 0; index < subContainers.length; index++) {
			addSubContainer(parent, subContainers[index]);
		}
	}
	
	protected void addSubContainer(Composite parent, XMLUIContainer container) {
		initSubContainer(parent, container);
	}
	
	//called before the sub containers are added
	private void beginInitSubContainers(XMLUIContainer[] subContainers) {
		
	}
	
	/**
	 * Chooses the control type from the config: multi containers become lists, single XMLUIChoice
	 * containers become choice controls, anything else a factory panel. It registers the control
	 * under the container's name, initializes it with this form before building its widgets, and
	 * returns the widget root so callers can place it.
	 */
	protected Control initSubContainer(Composite parent, XMLUIContainer subContainer) {

		XMLUIControl xmlUIControl;

		// Boolean.valueOf returns false for null or any text other than "true" (ignoring case), so
		// a missing multi flag means a single control.
		if ( Boolean.valueOf(subContainer.getMulti()) == true) {

			if ( subContainer instanceof XMLUIChoice) {
				xmlUIControl = setInitMulti(subContainer);
			} else {
				xmlUIControl = setInitMulti(subContainer);
			}
		} else {
			if ( subContainer instanceof XMLUIChoice) {
				xmlUIControl = setInitExclusiveSingle(subContainer);
			} else {
				xmlUIControl = XMLUIControlFactory.createXMLUIPanel(getEngine(), subContainer);
			}
		}
		
		setSubUI(subContainer.getName(), xmlUIControl);
		// Must run before createContent, which reads the managed form's toolkit.
		xmlUIControl.initialize(getManagedForm());
		return xmlUIControl.createContent(parent);
	}

	public void setInitSubItems(Composite parent, XMLUIElement[] subItems) {

		for (int index = 0; index < subItems.length; index++) {
			XMLUIElement subItem = subItems[index];
			XMLUIControl component = attachConfigItem(parent, getEngine(), getManagedForm(), subItem);
			setSubUI(subItem.getName(), component);			
		}
	}
	
	/**
	 * Adds one item to a two-column grid: a single item gets a label in the first column and its
	 * component in the second, while a multi item is a component list that builds its own content
	 * with no label here.
	 */
	public static XMLUIControl attachConfigItem( Composite parent, XMLUIEngine engine, IManagedForm managedForm, XMLUIElement element) {

		FormToolkit toolkit = managedForm.getToolkit();
		
		final String itemName     = element.getName();
		final String itemDisplayName = MessageUtil.getMessage(engine,element.getDisplayName());

		boolean isMulti 	= java.lang.Boolean.valueOf(element.getMulti());
		boolean isRequired  = java.lang.Boolean.valueOf(element.getRequired());
		
		XMLUIControl itemComponent;
		if ( isMulti == true ) {
			itemComponent = new XMLUIComponentList(engine, element);			
			itemComponent.initialize(managedForm); 						
			itemComponent.createContent(parent);
		} else {
			String labelName;
			// A blank or whitespace-only display name falls back to the raw item name.
			if ( itemDisplayName != null && !itemDisplayName.trim().equals("")) {
				labelName = itemDisplayName;
			} else {
				labelName = itemName;				
			}
			if ( isRequired ) {
				// Required items get a trailing " *" and a colour kept in the toolkit's colour
				// registry under the "REQUIRED_COLOR" key.
				Label itemLB  = toolkit.createLabel(parent, labelName + " *");				
				itemLB.setForeground(toolkit.getColors().createColor("REQUIRED_COLOR",89, 127, 223));				
			} else {
				toolkit.createLabel(parent, labelName);
			}
					
			itemComponent = XMLUIComponentFactory.createXMLUIComponent(parent, engine, managedForm, element);
		}
		
		return itemComponent;
	}
	
	@Override
	public Node getValue(Node parent) {

		if(!isEnabled())
			return null;

        // A name that starts and ends with '$', the pattern of "$general$" in setInitSimple, adds
        // no element of its own: its sub values go straight into parent and null is returned.
        if(getName().startsWith("$") && getName().endsWith("$")){
            appendSubValues(parent);
        } else {
			final Node node = XMLUtil.createElement(this.getDocument(), getName());
			appendSubValues(node);
			// An element that got no children is dropped, so an empty section yields no empty tag.
			if (node.hasChildNodes()) {
				return node;
			}
		}
		return null;
	}

	public void appendSubValues(Node parent) {
		
		// Walks every control registered through setSubUI, in the map's own iteration order.
		Map<?, ?> subContainers = getSubXmlUiMap();
		Collection<?> xmlUIControls = subContainers.values();
		
		Iterator<?> iter = xmlUIControls.iterator();
		
		while(iter.hasNext()) {
			XMLUIControl control = (XMLUIControl)iter.next();
			// Each child is handed parent as well, so a '$'-named child can append into it
			// directly and return null.
			Node childNode = control.getValue(parent);
			if(childNode != null)
				parent.appendChild(childNode);
		}
	}
	
	/**
	 * Enable button 상태를 조사한다.
	 * @return
	 */
	private boolean isEnabled(){
	    // No checkbox means the section counts as always enabled.
	    if(enableButton == null)
	        return true;
	    
	    return enableButton.getSelection();
	}
	
	@Override
	public void setValue(Object val) {
		// do nothing
	}

	/**
	 * Builds the list control for a multi container, using a cloned config. A non-blank container
	 * UI class is loaded by name and built through its (XMLUIEngine, XMLUIContainer) constructor;
	 * any failure to find, build or cast it leaves mList null, and the finally block then falls
	 * back to a plain XMLUIControlList.
	 */
	public XMLUIControl setInitMulti(XMLUIContainer anyConfig) {
		
		XMLUIContainer childConfig = anyConfig.cloneMe();
		
		Class<?> containerPanelClass       = null;
		XMLUIControlList mList = null;
		
		if ( anyConfig.getContainerUIClass() != null && !anyConfig.getContainerUIClass().trim().equals("")) {
			try {
				String className = anyConfig.getContainerUIClass();
				containerPanelClass = Class.forName(className);				
				
				Constructor<?> constructor = containerPanelClass.getConstructor(new Class[] {XMLUIEngine.class, XMLUIContainer.class});
				mList = (XMLUIControlList)constructor.newInstance(new Object[] {getEngine(),  childConfig} );
	        } catch ( ClassNotFoundException e ) {
	        	System.out.println("class not found : " + anyConfig.getContainerUIClass());
	        } catch ( InstantiationException e ) {
	        	System.out.println("class instantiation error : " + anyConfig.getContainerUIClass());
	        } catch ( IllegalAccessException e ) {
	        } catch ( Exception ex ) {
	        	ex.printStackTrace();
	        } finally {
	        	if ( mList == null ) {
	        		mList = new XMLUIControlList(getEngine(), anyConfig);
	        	}
	        }
		} else {
			mList = new XMLUIControlList(getEngine(), childConfig);
		}
		
		return mList;
	}

	/**
	 * Same reflective pattern as setInitMulti for single choice containers, falling back to a
	 * plain ChoiceXMLUIControl, but passing the config itself rather than a clone.
	 */
	public XMLUIControl setInitExclusiveSingle(XMLUIContainer anyConfig) {

		Class<?> containerPanelClass       = null;
		ChoiceXMLUIControl exPane = null;
		
		if ( anyConfig.getContainerUIClass() != null && !anyConfig.getContainerUIClass().trim().equals("")) {
			try {
				String className = anyConfig.getContainerUIClass();
				containerPanelClass = Class.forName(className);				
				
				Constructor<?> constructor = containerPanelClass.getConstructor(new Class[] {XMLUIEngine.class, XMLUIContainer.class});
				exPane = (ChoiceXMLUIControl)constructor.newInstance(new Object[] {getEngine(),  anyConfig} );
	        } catch ( ClassNotFoundException e ) {
	        	System.out.println("class not found : " + anyConfig.getContainerUIClass());
	        } catch ( InstantiationException e ) {
	        	System.out.println("class instantiation error : " + anyConfig.getContainerUIClass());
	        } catch ( IllegalAccessException e ) {
	        } catch ( Exception ex ) {
	        	ex.printStackTrace();
	        } finally {
	        	if ( exPane == null ) {
	        		exPane = new ChoiceXMLUIControl(getEngine(), anyConfig);
	        	}
	        }
		} else {
			exPane = new ChoiceXMLUIControl(getEngine(), anyConfig);
		}
		
		return exPane;
	}	
	
	public void setGroup(boolean b) {
		groupComposite = b;
	}
	
	/**
	 * After the base stores the element, the checkbox mirrors whether one exists: checked with
	 * contents enabled, or unchecked with contents disabled. super.setEnabled is called so the
	 * checkbox itself stays clickable.
	 */
	public void setElement(Node element) {
	    super.setElement(element);
	    
	    if(enableButton != null) {
	        if(getElement() != null){
	            enableButton.setSelection(true);
	            super.setEnabled(true);
	        } else {
	            enableButton.setSelection(false);
	            super.setEnabled(false);
	        }
	    }
	}
	
	/**
	 * UI를 다시 설정한다.
	 */
    public void refreshUI(Document doc) {
        // After the base refresh the section is reset to unchecked and disabled until setElement
        // finds an element.
        super.refreshUI(doc);
        
        if(enableButton != null) {
            enableButton.setSelection(false);
            super.setEnabled(false);
        }
    }

}
