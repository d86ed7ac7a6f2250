/*
 * An empty base class with no members.
 */
package net.lorravik.tools.sdk.base.component;

public class BaseComponent {
}
