/*
 * Stand-in for the application server's client library: a choice among the descriptor editor's
 * UI definitions, serialized into the <name>.conf resources like XMLUIContainer.
 */
package jeus.tool.xmlui.schema;

/**
 * A container whose sub-containers are alternatives: the descriptor holds one of them (or, when
 * multi, any number of them in any mix).
 */
public class XMLUIChoice extends XMLUIContainer {

	private static final long serialVersionUID = 540L;
}
