package com.renmeno.studio.server;

import org.eclipse.jst.server.generic.core.internal.GenericServerRuntime;

/**
 * Jeus server runtime implementation.
 * 
 * @see org.eclipse.jst.server.generic.core.internal.GenericServerRuntime
 */
public class JeusServerRuntime extends GenericServerRuntime {
}
