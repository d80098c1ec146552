/*
 * Creates, fills and writes the program model parts: a program configuration, a menu bar, a menu
 * and a menu item. Each type has a helper that wraps a parent in its default implementation, and a
 * stream loader that parses a dom4j document and fills a parentless part from its root element. A
 * setter stores the reference string and then delegates reading to the implementation, and a
 * getter delegates writing to it. The methods hold no state, and each type's methods call only
 * that type's implementation class.
 */
package com.melririx.player.model.factories.configuration.program;

import com.melririx.player.model.configuration.program.Menu;
import com.melririx.player.model.configuration.program.MenuBar;
import com.melririx.player.model.configuration.program.MenuItem;
import com.melririx.player.model.configuration.program.ProgramConfiguration;
import com.melririx.player.model.configuration.program.impl.DefaultMenuBarImpl;
import com.melririx.player.model.configuration.program.impl.DefaultMenuImpl;
import com.melririx.player.model.configuration.program.impl.DefaultMenuItemImpl;
import com.melririx.player.model.configuration.program.impl.DefaultProgramConfigurationImpl;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.persistance.xml.domj4.util.Dom4jUtil;

import java.io.InputStream;

import org.dom4j.Document;
import org.dom4j.Element;

public class PackageFactory {

	/**
	 * Null input yields a new parentless program configuration, so the return value, not the
	 * argument, is the filled part.
	 */
	public static ProgramConfiguration setProgramConfigurationContent(
			ProgramConfiguration programConfiguration, Element element,
			String referenceString) {
		if (programConfiguration == null) {
			programConfiguration = newProgramConfiguration((DefaultModelPart) null);
		}
		programConfiguration.set_ReferenceString(referenceString);
		DefaultProgramConfigurationImpl.set_ModelPartFromElement(
				programConfiguration, element, referenceString);
		return programConfiguration;
	}

	/**
	 * Writing is left entirely to the implementation; the element and reference string are passed
	 * straight through.
	 */
	public static Element getProgramConfigurationContent(
			ProgramConfiguration programConfiguration, Element element,
			String referenceString) {
		return DefaultProgramConfigurationImpl.get_ModelPartAsElement(
				programConfiguration, element, referenceString);
	}

	public static ProgramConfiguration newProgramConfiguration(
			DefaultModelPart parent) {
		return new DefaultProgramConfigurationImpl(parent);
	}

	public static ProgramConfiguration newProgramConfiguration(
			InputStream inputStream) throws Exception {
		ProgramConfiguration programConfiguration = newProgramConfiguration((DefaultModelPart) null);
		Document document = Dom4jUtil.loadDocument(inputStream);
		// Only a loaded document is read. Otherwise the new part comes back with no content or
		// reference string set here.
		if (document != null) {
			setProgramConfigurationContent(programConfiguration,
					document.getRootElement(),
					"#//@" + ProgramConfiguration.DEFAULT_QNAME.getName());
		}
		return programConfiguration;
	}

	/**
	 * Menu bar counterpart of the setter above: the reference string is set first, then the
	 * implementation reads the element.
	 */
	public static MenuBar setMenuBarContent(MenuBar menuBar, Element element,
			String referenceString) {
		if (menuBar == null) {
			menuBar = newMenuBar((DefaultModelPart) null);
		}
		menuBar.set_ReferenceString(referenceString);
		DefaultMenuBarImpl.set_ModelPartFromElement(menuBar, element,
				referenceString);
		return menuBar;
	}

	public static Element getMenuBarContent(MenuBar menuBar, Element element,
			String referenceString) {
		return DefaultMenuBarImpl.get_ModelPartAsElement(menuBar, element,
				referenceString);
	}

	public static MenuBar newMenuBar(DefaultModelPart parent) {
		return new DefaultMenuBarImpl(parent);
	}

	/**
	 * Loads a menu bar from a stream as a root part with no parent.
	 */
	public static MenuBar newMenuBar(InputStream inputStream) throws Exception {
		MenuBar menuBar = newMenuBar((DefaultModelPart) null);
		Document document = Dom4jUtil.loadDocument(inputStream);
		if (document != null) {
			setMenuBarContent(menuBar, document.getRootElement(),
					"#//@" + MenuBar.DEFAULT_QNAME.getName());
		}
		return menuBar;
	}

	public static Menu setMenuContent(Menu menu, Element element,
			String referenceString) {
		if (menu == null) {
			menu = newMenu((DefaultModelPart) null);
		}
		menu.set_ReferenceString(referenceString);
		DefaultMenuImpl.set_ModelPartFromElement(menu, element,
				referenceString);
		return menu;
	}

	public static Element getMenuContent(Menu menu, Element element,
			String referenceString) {
		return DefaultMenuImpl.get_ModelPartAsElement(menu, element,
				referenceString);
	}

	/**
	 * Passing null as the parent, as the stream loaders do, gives a menu that is not attached to
	 * any other part.
	 */
	public static Menu newMenu(DefaultModelPart parent) {
		return new DefaultMenuImpl(parent);
	}

	public static Menu newMenu(InputStream inputStream) throws Exception {
		Menu menu = newMenu((DefaultModelPart) null);
		Document document = Dom4jUtil.loadDocument(inputStream);
		if (document != null) {
			setMenuContent(menu, document.getRootElement(),
					"#//@" + Menu.DEFAULT_QNAME.getName());
		}
		return menu;
	}

	/**
	 * A null menu item is replaced by a parentless one, and the reference string is set before the
	 * element is read into it.
	 */
	public static MenuItem setMenuItemContent(MenuItem menuItem, Element element,
			String referenceString) {
		if (menuItem == null) {
			menuItem = newMenuItem((DefaultModelPart) null);
		}
		menuItem.set_ReferenceString(referenceString);
		DefaultMenuItemImpl.set_ModelPartFromElement(menuItem, element,
				referenceString);
		return menuItem;
	}

	public static Element getMenuItemContent(MenuItem menuItem, Element element,
			String referenceString) {
		return DefaultMenuItemImpl.get_ModelPartAsElement(menuItem, element,
				referenceString);
	}

	public static MenuItem newMenuItem(DefaultModelPart parent) {
		return new DefaultMenuItemImpl(parent);
	}

	public static MenuItem newMenuItem(InputStream inputStream) throws Exception {
		MenuItem menuItem = newMenuItem((DefaultModelPart) null);
		Document document = Dom4jUtil.loadDocument(inputStream);
		if (document != null) {
			setMenuItemContent(menuItem, document.getRootElement(),
					"#//@" + MenuItem.DEFAULT_QNAME.getName());
		}
		return menuItem;
	}

}
