package com.melririx.upnp;

/**
 * A container of a ContentDirectory; its id is browsed to list its children.
 */
public class UpnpDirectoryItem extends UpnpItem {
}
