/*
 * Builds a descriptor object for an archive, chosen by its deployment module type. When the caller
 * gives no type, JeusDeploymentManager decides it from the archive, and a null type is rejected
 * with a RuntimeException naming the archive URI. Every overload ends in the three-argument
 * method. That method picks one of five descriptor classes (EAR, EJB, CAR, RAR, WAR) and passes
 * the embedded flag on; any other type throws. Nothing is cached, so each call builds a new
 * descriptor.
 */
package com.renmeno.studio.dd.editor.module;

import com.renmeno.studio.dd.editor.Constants;
import com.renmeno.studio.dd.editor.deploy.IDeployUnit;
import com.renmeno.studio.dd.editor.module.desc.CARModuleDescriptor;
import com.renmeno.studio.dd.editor.module.desc.EARModuleDescriptor;
import com.renmeno.studio.dd.editor.module.desc.EJBModuleDescriptor;
import com.renmeno.studio.dd.editor.module.desc.RARModuleDescriptor;
import com.renmeno.studio.dd.editor.module.desc.WARModuleDescriptor;

import javax.enterprise.deploy.shared.ModuleType;

import jeus.deploy.JeusDeploymentManager;
import jeus.deploy.archivist.AbstractArchive;

/**
 * 해당 transient(archive)로부터 ModuleType에 맞는 IDeployUnit를 생성하고 관리하는 factory역할을 한다. DeployUnit만을 생성하는 역할만을 한다.
 * 
 */
public class ModuleDescriptorFacade {

    public ModuleDescriptorFacade() {
        super();
    }

    /**
     * 해당하는 ModuleDescriptor를 새로 생성한다. </br> IDeployUnit로 반환한다. 실제로 사용하는 쪽에서는
     * xml에 관한 정보를 얻어오려면 AbstractModuleDescriptor로 캐스팅하여 사용한다.
     * 
     * @param archive
     *            archive
     * @return 해당하는 Module descriptor.
     */
    static public IDeployUnit getModuleDescriptor(AbstractArchive archive) {
        // A null type means the archive could not be classified; it fails here instead of reaching
        // the unsupported-type branch.
        ModuleType type = JeusDeploymentManager.getModuleType(archive);
        if (type == null) {
            throw new RuntimeException(archive.getArchiveUri() + ":module type must be decided");
        }
        return getModuleDescriptor(archive, type);
    }
    
    /**
     * Same lookup as the one-argument form, but keeps the caller's embedded flag;
     * EARModuleDescriptor calls it with true for nested modules.
     */
    static public IDeployUnit getModuleDescriptor(AbstractArchive archive, boolean isEmbedded) {
        ModuleType type = JeusDeploymentManager.getModuleType(archive);
        if (type == null) {
            throw new RuntimeException(archive.getArchiveUri() + ":module type must be decided");
        }
        return getModuleDescriptor(archive, type, isEmbedded);
    }

    static public IDeployUnit getModuleDescriptor(AbstractArchive archive, ModuleType type) {
        // A caller that supplies only a type gets a descriptor that is not embedded.
        return getModuleDescriptor(archive, type, false);
    }
    
    static public IDeployUnit getModuleDescriptor(AbstractArchive archive, 
                                                  ModuleType type, 
                                                  boolean isEmbedded) {
    
        IDeployUnit md = null;
        
        // Types are compared with == against the shared ModuleType constants.
        if (type == ModuleType.EAR) {
            md = new EARModuleDescriptor(archive, isEmbedded);

        } else if (type == ModuleType.EJB) {
            md = new EJBModuleDescriptor(archive, isEmbedded);

        } else if (type == ModuleType.CAR) {
            md = new CARModuleDescriptor(archive, isEmbedded);

        } else if (type == ModuleType.RAR) {
            md = new RARModuleDescriptor(archive, isEmbedded);

        } else if (type == ModuleType.WAR) {
            md = new WARModuleDescriptor(archive, isEmbedded);

        } else {
            String uri = archive.getArchiveUri();
            // The message keeps only the text after the last Constants.FS; with no separator,
            // lastIndexOf gives -1 and substring(0) keeps the whole uri.
            int index = uri.lastIndexOf(Constants.FS);
            throw new RuntimeException("unsupported module type:" + uri.substring(index + 1));
        }
        return md;
    }
}
