/*
 * Converts a Configuration to and from a dom4j element and resolves the reference to its skin.
 * get_ModelPartAsElement lets MelririxModelPart write the base part first and then walks the
 * children twice. On the first pass the structured children become sub-elements, filled by the
 * package factories. On the second pass the current skin and each changed setting wrapper become
 * attributes. set_ModelPartFromElement does the reverse: it removes each element and attribute it
 * applies and hands what is left to MelririxModelPart. The skin is read back as a placeholder
 * holding only reference text, and init replaces it later through initReferences.
 */
package com.melririx.player.model.configuration.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.Configuration;
import com.melririx.player.model.configuration.Migration;
import com.melririx.player.model.configuration.Migration2;
import com.melririx.player.model.configuration.RemoteMelririxConfig;
import com.melririx.player.model.configuration.datasources.DataSources;
import com.melririx.player.model.configuration.devices.Devices;
import com.melririx.player.model.configuration.knx.KnxConfiguration;
import com.melririx.player.model.configuration.network.NetworkConfiguration;
import com.melririx.player.model.factories.configuration.PackageFactory;
import com.melririx.player.model.skins.Skin;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.persistance.xml.domj4.Dom4jPersistableModelPart;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;

/**
 * Concrete Configuration. Its two instance methods only route work: get_AsElement goes to the
 * configuration PackageFactory, and init goes to the default setup and then to initReferences. The
 * three static methods hold the whole element layout. They take the Configuration as an argument,
 * so they work on any Configuration, including one built by PackageFactory.newConfiguration.
 */
public class DefaultConfigurationImpl extends Configuration {
    /**
     * Passes the parent on to Configuration and sets up nothing else. Default values and the
     * resolution of references are left to init, and XML content is applied separately by
     * set_ModelPartFromElement.
     */
    public DefaultConfigurationImpl(DefaultModelPart parent) {
        super(parent);

    }

    /**
     * Writing is delegated to PackageFactory.getConfigurationContent, which gets this object, the
     * parent element and the reference string. The method returns whatever element that call
     * builds.
     */
    @Override
    public Element get_AsElement(Element m_parent, String m_reference) {
        return PackageFactory.getConfigurationContent(this, m_parent, m_reference);
    }

    /**
     * Writes the configuration as a dom4j element. The base part comes first. Then one child
     * element follows per structured child: devices, unusedDevices, networks, sources, migration,
     * remoteMelririxConfig, knxConfiguration and migration2. Last comes one attribute for the skin
     * reference and one for each changed setting. set_ModelPartFromElement reads this same layout
     * back.
     */
    public static Element get_ModelPartAsElement(Configuration modelPart, Element parent, String reference) {
        // MelririxModelPart writes the base part first and returns the element that every later
        // step extends. Sub-elements added below therefore follow whatever content the base part
        // put in. If the base part already set an attribute with one of the names used in the
        // second loop, the new value is joined to the old one with a comma instead of replacing
        // it.
        Element el = MelririxModelPart.get_ModelPartAsElement(modelPart, parent, reference);
        // Pending attribute for the second loop. A child that should become an attribute sets both
        // fields, and the pair is written at the start of the next iteration or after the loop
        // ends. The value field is never cleared, but a stale value is never written. Every write
        // needs the name, and the name is reset to null on each pass and is only set together with
        // a new value.
        String now_attribute_name = null;
        String now_attribute_value = null;
        // The loop walks a LinkedList copy of getChildren, so the calls inside it, such as
        // handleComments and the factory writers, cannot disturb the iteration even if they change
        // the child collection. Output order follows the order of the children, not the order of
        // the checks in the if chain.
        Iterator i = new LinkedList(modelPart.getChildren()).iterator();
        int child_i = 0;
        // Every sub-element is created in the namespace of the configuration element itself.
        // set_ModelPartFromElement accepts structured elements only in the default namespace of
        // the model part, so they are read back only when this namespace equals that one.
        Namespace ns = el.getNamespace();
        // Each child is compared by identity with the current value of each of the eight
        // structured getters, in a fixed order, and only the first match is written. Children that
        // equal none of them, such as the skin and the setting wrappers, produce nothing here. A
        // getter that returns null never matches a non-null child.
        while (i.hasNext()) {
            Object tmpObj = i.next();
            // The getter is called again on every iteration and compared with ==, so the branch
            // follows the devices object the configuration holds right now. A devices part that is
            // not also among getChildren is never written.
            Devices devices00 = modelPart.getDevices();
            if (devices00 == tmpObj) {
                ModelPart mpSub = (ModelPart) devices00;
                // handleComments runs before addElement, so anything it appends to el for this
                // child lands ahead of the child's own element in document order. The same
                // ordering holds in each of the eight branches.
                modelPart.handleComments(el, mpSub);
                Namespace subns = ns;
                Element subElement = el.addElement(new QName("devices", subns));
                // Sub-reference passed to the content writer. With reference "cfg" and child_i 0
                // it becomes "cfg/[0]". The reader builds its sub-references in the "/@name" form
                // instead, for example "cfg/@devices".
                String subReference = reference + "/" + "[" + child_i + "]";
                // The QName check uses ==, so content is written only when the part's default name
                // is the very Devices.DEFAULT_QNAME object; an equal but separate QName fails the
                // test. In that case the devices element added above stays in the output empty,
                // with no content and no xsi:type handling, and continue just moves on to the next
                // child.
                if (((Dom4jPersistableModelPart) mpSub).get_DefaultName() == Devices.DEFAULT_QNAME) {
                    com.melririx.player.model.factories.configuration.devices.PackageFactory.getDevicesContent(devices00, subElement, subReference);
                    // The devices factory writer may set an xsi:type attribute. It is dropped
                    // because the element name alone tells the reader which type to build.
                    // set_ModelPartFromElement treats a missing xsi:type as a match and rejects
                    // only one that is present and names a different type, so removing it never
                    // blocks reading back.
                    Attribute a = subElement.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
                    if (a != null) {
                        subElement.remove(a);
                    }
                } else {
                    continue;
                }
            } else {
                // Second child of type Devices. It uses the same DEFAULT_QNAME check and the same
                // devices factory writer as the devices branch; only the element name differs.
                // That name is what makes the reader call setUnusedDevices instead of setDevices.
                // If both getters returned the same object, the devices branch would match first
                // and no unusedDevices element would appear.
                Devices UnusedDevices10 = modelPart.getUnusedDevices();
                if (UnusedDevices10 == tmpObj) {
                    ModelPart mpSub = (ModelPart) UnusedDevices10;
                    modelPart.handleComments(el, mpSub);
                    Namespace subns = ns;
                    Element subElement = el.addElement(new QName("unusedDevices", subns));
                    String subReference = reference + "/" + "[" + child_i + "]";
                    if (((Dom4jPersistableModelPart) mpSub).get_DefaultName() == Devices.DEFAULT_QNAME) {
                        com.melririx.player.model.factories.configuration.devices.PackageFactory.getDevicesContent(UnusedDevices10, subElement, subReference);
                        Attribute a = subElement.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
                        if (a != null) {
                            subElement.remove(a);
                        }
                    } else {
                        continue;
                    }
                } else {
                    // The network configuration is written by the factory in the network package
                    // and checked against NetworkConfiguration.DEFAULT_QNAME. The reader expects
                    // the element name networks and, if one is given, the xsi:type
                    // NetworkConfiguration.
                    NetworkConfiguration networks20 = modelPart.getNetworks();
                    if (networks20 == tmpObj) {
                        ModelPart mpSub = (ModelPart) networks20;
                        modelPart.handleComments(el, mpSub);
                        Namespace subns = ns;
                        Element subElement = el.addElement(new QName("networks", subns));
                        String subReference = reference + "/" + "[" + child_i + "]";
                        if (((Dom4jPersistableModelPart) mpSub).get_DefaultName() == NetworkConfiguration.DEFAULT_QNAME) {
                            com.melririx.player.model.factories.configuration.network.PackageFactory.getNetworkConfigurationContent(networks20, subElement, subReference);
                            Attribute a = subElement.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
                            if (a != null) {
                                subElement.remove(a);
                            }
                        } else {
                            continue;
                        }
                    } else {
                        // The element name sources differs from the type name. The reader matches
                        // the element name sources and, when present, the xsi:type DataSources,
                        // then stores the result with setSources.
                        DataSources sources30 = modelPart.getSources();
                        if (sources30 == tmpObj) {
                            ModelPart mpSub = (ModelPart) sources30;
                            modelPart.handleComments(el, mpSub);
                            Namespace subns = ns;
                            Element subElement = el.addElement(new QName("sources", subns));
                            String subReference = reference + "/" + "[" + child_i + "]";
                            if (((Dom4jPersistableModelPart) mpSub).get_DefaultName() == DataSources.DEFAULT_QNAME) {
                                com.melririx.player.model.factories.configuration.datasources.PackageFactory.getDataSourcesContent(sources30, subElement, subReference);
                                Attribute a = subElement.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
                                if (a != null) {
                                    subElement.remove(a);
                                }
                            } else {
                                continue;
                            }
                        } else {
                            // Migration, like RemoteMelririxConfig and Migration2, is written by
                            // the configuration PackageFactory imported above. Devices, networks,
                            // sources and the KNX part use factories from their own subpackages,
                            // which are named in full.
                            Migration migration111 = modelPart.getMigration();
                            if (migration111 == tmpObj) {
                                ModelPart mpSub = (ModelPart) migration111;
                                modelPart.handleComments(el, mpSub);
                                Namespace subns = ns;
                                Element subElement = el.addElement(new QName("migration", subns));
                                String subReference = reference + "/" + "[" + child_i + "]";
                                if (((Dom4jPersistableModelPart) mpSub).get_DefaultName() == Migration.DEFAULT_QNAME) {
                                    PackageFactory.getMigrationContent(migration111, subElement, subReference);
                                    Attribute a = subElement.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
                                    if (a != null) {
                                        subElement.remove(a);
                                    }
                                } else {
                                    continue;
                                }
                            } else {
                                // Remote configuration child. Its DEFAULT_QNAME check comes from
                                // RemoteMelririxConfig and its writer from the configuration
                                // PackageFactory. The reader pairs the element name
                                // remoteMelririxConfig with the xsi:type RemoteMelririxConfig.
                                RemoteMelririxConfig RemoteMelririxConfig12 = modelPart.getRemoteMelririxConfig();
                                if (RemoteMelririxConfig12 == tmpObj) {
                                    ModelPart mpSub = (ModelPart) RemoteMelririxConfig12;
                                    modelPart.handleComments(el, mpSub);
                                    Namespace subns = ns;
                                    Element subElement = el.addElement(new QName("remoteMelririxConfig", subns));
                                    String subReference = reference + "/" + "[" + child_i + "]";
                                    if (((Dom4jPersistableModelPart) mpSub).get_DefaultName() == RemoteMelririxConfig.DEFAULT_QNAME) {
                                        PackageFactory.getRemoteMelririxConfigContent(RemoteMelririxConfig12, subElement, subReference);
                                        Attribute a = subElement.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
                                        if (a != null) {
                                            subElement.remove(a);
                                        }
                                    } else {
                                        continue;
                                    }
                                } else {
                                    // KNX child, written by the factory in the knx package. The
                                    // reader expects the element name knxConfiguration and, if
                                    // present, the xsi:type KnxConfiguration.
                                    KnxConfiguration knxConfiguration60 = modelPart.getKnxConfiguration();
                                    if (knxConfiguration60 == tmpObj) {
                                        ModelPart mpSub = (ModelPart) knxConfiguration60;
                                        modelPart.handleComments(el, mpSub);
                                        Namespace subns = ns;
                                        Element subElement = el.addElement(new QName("knxConfiguration", subns));
                                        String subReference = reference + "/" + "[" + child_i + "]";
                                        if (((Dom4jPersistableModelPart) mpSub).get_DefaultName() == KnxConfiguration.DEFAULT_QNAME) {
                                            com.melririx.player.model.factories.configuration.knx.PackageFactory.getKnxConfigurationContent(knxConfiguration60, subElement, subReference);
                                            Attribute a = subElement.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
                                            if (a != null) {
                                                subElement.remove(a);
                                            }
                                        } else {
                                            continue;
                                        }
                                    } else {
                                        // Last structured check. There is no final else, so a
                                        // child that matches none of the eight getters falls
                                        // through and the iteration ends without adding anything
                                        // to el.
                                        Migration2 migration2140 = modelPart.getMigration2();
                                        if (migration2140 == tmpObj) {
                                            ModelPart mpSub = (ModelPart) migration2140;
                                            modelPart.handleComments(el, mpSub);
                                            Namespace subns = ns;
                                            Element subElement = el.addElement(new QName("migration2", subns));
                                            String subReference = reference + "/" + "[" + child_i + "]";
                                            if (((Dom4jPersistableModelPart) mpSub).get_DefaultName() == Migration2.DEFAULT_QNAME) {
                                                PackageFactory.getMigration2Content(migration2140, subElement, subReference);
                                                Attribute a = subElement.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
                                                if (a != null) {
                                                    subElement.remove(a);
                                                }
                                            } else {
                                                continue;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
        // Second pass over a fresh copy of the children. It handles the current skin and the
        // setting wrappers, which become attributes of el rather than sub-elements. It runs after
        // every sub-element of the first pass exists.
        Iterator j = new LinkedList(modelPart.getChildren()).iterator();
        while (j.hasNext()) {
            // Writes the pair chosen in the previous iteration, using a QName in el's namespace.
            // If el already has that attribute, the new text is appended after a comma: existing
            // "x" and pending "y" give "x,y". A pending pair whose value is null is skipped here.
            if (now_attribute_name != null && now_attribute_value != null) {
                QName tname = new QName(now_attribute_name, el.getNamespace());
                String alt_val = el.attributeValue(tname);
                if (alt_val != null) {
                    now_attribute_value = alt_val + "," + now_attribute_value;
                }
                // With dom4j, addAttribute on a name that is already present replaces that
                // attribute's value, so the merged text ends up on one attribute rather than on
                // two.
                el.addAttribute(tname, now_attribute_value);
            }
            // Clearing only the name is enough to mark nothing as pending. The next match sets
            // name and value again, and a child that matches nothing, or an unchanged wrapper,
            // leaves the name null.
            now_attribute_name = null;
            Object tmpObj = j.next();
            // The skin is stored as a reference string, not as content. Unlike the wrappers it is
            // written without an is_Changed test, so a non-null current skin that appears among
            // the children always yields a currentSkin attribute.
            Skin currentSkin10 = modelPart.getCurrentSkin();
            if (currentSkin10 == tmpObj) {
                Object last = tmpObj;
                ModelPart mpSub = (ModelPart) last;
                // Reference to the skin as seen from this configuration, together with the root
                // the skin belongs to. Both decide below whether the text must be prefixed with
                // the model reference string.
                String refToMe = mpSub.get_ReferenceString(modelPart);
                ModelPart rootPartOfMe = mpSub.get_RootPart();
                // The prefix is added only when the skin lives under a different root and the text
                // either has no '#' or has it as the first character (indexOf gives -1 or 0).
                // Example: "#abc" under another root becomes "abc" and then M + "abc", where M is
                // what get_ModelReferenceString returns. The text "a#b" has '#' at index 1 and is
                // kept as it is.
                if (modelPart.get_RootPart() != rootPartOfMe && refToMe.indexOf("#") < 1) {
                    if (refToMe.indexOf("#") == 0) {
                        // In the cross-root case a leading '#' is removed before the prefix is
                        // joined, so the result is M + "abc" and not M + "#abc".
                        refToMe = refToMe.substring(1);
                    }
                    refToMe = mpSub.get_ModelReferenceString(modelPart) + refToMe;
                }
                // Drops a leading '#' from a same-root reference as well: "#abc" becomes "abc". In
                // the cross-root case it strips one more '#' only if the prefixed text starts with
                // one.
                if (refToMe.indexOf("#") == 0) {
                    refToMe = refToMe.substring(1);
                }
                now_attribute_name = "currentSkin";
                now_attribute_value = refToMe;
            } else {
                BooleanWrapper powerSavingWrapper10 = modelPart.getPowerSavingWrapper();
                // First setting wrapper. Each wrapper is written only when is_Changed reports a
                // change, with getStringValue as the attribute text. An unchanged wrapper writes
                // nothing. When the element is read back, set_ModelPartFromElement then never
                // calls that wrapper's setter, and the part keeps whatever value it had before
                // reading.
                if (powerSavingWrapper10 == tmpObj) {
                    Object last = tmpObj;
                    ModelPart mpSub = (ModelPart) last;
                    if (((AbstractWrapper) last).is_Changed()) {
                        now_attribute_name = "powerSaving";
                        now_attribute_value = ((AbstractWrapper) last).getStringValue();
                    }
                } else {
                    BooleanWrapper showShopWrapper20 = modelPart.getShowShopWrapper();
                    if (showShopWrapper20 == tmpObj) {
                        Object last = tmpObj;
                        ModelPart mpSub = (ModelPart) last;
                        if (((AbstractWrapper) last).is_Changed()) {
                            now_attribute_name = "showShop";
                            now_attribute_value = ((AbstractWrapper) last).getStringValue();
                        }
                    } else {
                        BooleanWrapper bigMenuTextWrapper30 = modelPart.getBigMenuTextWrapper();
                        if (bigMenuTextWrapper30 == tmpObj) {
                            Object last = tmpObj;
                            ModelPart mpSub = (ModelPart) last;
                            if (((AbstractWrapper) last).is_Changed()) {
                                now_attribute_name = "bigMenuText";
                                now_attribute_value = ((AbstractWrapper) last).getStringValue();
                            }
                        } else {
                            BooleanWrapper bigDeviceMenuTextWrapper40 = modelPart.getBigDeviceMenuTextWrapper();
                            if (bigDeviceMenuTextWrapper40 == tmpObj) {
                                Object last = tmpObj;
                                ModelPart mpSub = (ModelPart) last;
                                if (((AbstractWrapper) last).is_Changed()) {
                                    now_attribute_name = "bigDeviceMenuText";
                                    now_attribute_value = ((AbstractWrapper) last).getStringValue();
                                }
                            } else {
                                // All wrapper branches follow one pattern: an identity match
                                // against the getter, an is_Changed test, and the name and text
                                // set as pending. Each attribute name must equal the string
                                // set_ModelPartFromElement compares against. A name changed here
                                // but not there is reported by the reader as unknown, is not
                                // applied, and stays on the element for the base part.
                                BooleanWrapper showVolumeInfoOnIpodWrapper50 = modelPart.getShowVolumeInfoOnIpodWrapper();
                                if (showVolumeInfoOnIpodWrapper50 == tmpObj) {
                                    Object last = tmpObj;
                                    ModelPart mpSub = (ModelPart) last;
                                    if (((AbstractWrapper) last).is_Changed()) {
                                        now_attribute_name = "showVolumeInfoOnIpod";
                                        now_attribute_value = ((AbstractWrapper) last).getStringValue();
                                    }
                                } else {
                                    BooleanWrapper showVolumeButtonInMenuOnIpadWrapper60 = modelPart.getShowVolumeButtonInMenuOnIpadWrapper();
                                    if (showVolumeButtonInMenuOnIpadWrapper60 == tmpObj) {
                                        Object last = tmpObj;
                                        ModelPart mpSub = (ModelPart) last;
                                        if (((AbstractWrapper) last).is_Changed()) {
                                            now_attribute_name = "showVolumeButtonInMenuOnIpad";
                                            now_attribute_value = ((AbstractWrapper) last).getStringValue();
                                        }
                                    } else {
                                        BooleanWrapper hideOnlineSourcesIfOfflineWrapper70 = modelPart.getHideOnlineSourcesIfOfflineWrapper();
                                        if (hideOnlineSourcesIfOfflineWrapper70 == tmpObj) {
                                            Object last = tmpObj;
                                            ModelPart mpSub = (ModelPart) last;
                                            if (((AbstractWrapper) last).is_Changed()) {
                                                now_attribute_name = "hideOnlineSourcesIfOffline";
                                                now_attribute_value = ((AbstractWrapper) last).getStringValue();
                                            }
                                        } else {
                                            BooleanWrapper fadeInSourceDialogsWrapper80 = modelPart.getFadeInSourceDialogsWrapper();
                                            if (fadeInSourceDialogsWrapper80 == tmpObj) {
                                                Object last = tmpObj;
                                                ModelPart mpSub = (ModelPart) last;
                                                if (((AbstractWrapper) last).is_Changed()) {
                                                    now_attribute_name = "fadeInSourceDialogs";
                                                    now_attribute_value = ((AbstractWrapper) last).getStringValue();
                                                }
                                            } else {
                                                BooleanWrapper changeMenusOnTapStageWrapper90 = modelPart.getChangeMenusOnTapStageWrapper();
                                                if (changeMenusOnTapStageWrapper90 == tmpObj) {
                                                    Object last = tmpObj;
                                                    ModelPart mpSub = (ModelPart) last;
                                                    if (((AbstractWrapper) last).is_Changed()) {
                                                        now_attribute_name = "changeMenusOnTapStage";
                                                        now_attribute_value = ((AbstractWrapper) last).getStringValue();
                                                    }
                                                } else {
                                                    BooleanWrapper checkIfOnlineOnStartupWrapper100 = modelPart.getCheckIfOnlineOnStartupWrapper();
                                                    if (checkIfOnlineOnStartupWrapper100 == tmpObj) {
                                                        Object last = tmpObj;
                                                        ModelPart mpSub = (ModelPart) last;
                                                        if (((AbstractWrapper) last).is_Changed()) {
                                                            now_attribute_name = "checkIfOnlineOnStartup";
                                                            now_attribute_value = ((AbstractWrapper) last).getStringValue();
                                                        }
                                                    } else {
                                                        BooleanWrapper resolveAiplayIpFromBonjourWrapper110 = modelPart.getResolveAiplayIpFromBonjourWrapper();
                                                        if (resolveAiplayIpFromBonjourWrapper110 == tmpObj) {
                                                            Object last = tmpObj;
                                                            ModelPart mpSub = (ModelPart) last;
                                                            if (((AbstractWrapper) last).is_Changed()) {
                                                                now_attribute_name = "resolveAiplayIpFromBonjour";
                                                                now_attribute_value = ((AbstractWrapper) last).getStringValue();
                                                            }
                                                        } else {
                                                            BooleanWrapper allowFlashLightIfAvailableWrapper120 = modelPart.getAllowFlashLightIfAvailableWrapper();
                                                            if (allowFlashLightIfAvailableWrapper120 == tmpObj) {
                                                                Object last = tmpObj;
                                                                ModelPart mpSub = (ModelPart) last;
                                                                if (((AbstractWrapper) last).is_Changed()) {
                                                                    now_attribute_name = "allowFlashLightIfAvailable";
                                                                    now_attribute_value = ((AbstractWrapper) last).getStringValue();
                                                                }
                                                            } else {
                                                                BooleanWrapper showFlashWarningWrapper130 = modelPart.getShowFlashWarningWrapper();
                                                                if (showFlashWarningWrapper130 == tmpObj) {
                                                                    Object last = tmpObj;
                                                                    ModelPart mpSub = (ModelPart) last;
                                                                    if (((AbstractWrapper) last).is_Changed()) {
                                                                        now_attribute_name = "showFlashWarning";
                                                                        now_attribute_value = ((AbstractWrapper) last).getStringValue();
                                                                    }
                                                                } else {
                                                                    BooleanWrapper showTrashWrapper140 = modelPart.getShowTrashWrapper();
                                                                    if (showTrashWrapper140 == tmpObj) {
                                                                        Object last = tmpObj;
                                                                        ModelPart mpSub = (ModelPart) last;
                                                                        if (((AbstractWrapper) last).is_Changed()) {
                                                                            now_attribute_name = "showTrash";
                                                                            now_attribute_value = ((AbstractWrapper) last).getStringValue();
                                                                        }
                                                                    } else {
                                                                        BooleanWrapper resetSearchWhenChangingTabsWrapper150 = modelPart.getResetSearchWhenChangingTabsWrapper();
                                                                        if (resetSearchWhenChangingTabsWrapper150 == tmpObj) {
                                                                            Object last = tmpObj;
                                                                            ModelPart mpSub = (ModelPart) last;
                                                                            if (((AbstractWrapper) last).is_Changed()) {
                                                                                now_attribute_name = "resetSearchWhenChangingTabs";
                                                                                now_attribute_value = ((AbstractWrapper) last).getStringValue();
                                                                            }
                                                                        } else {
                                                                            BooleanWrapper askBeforeClosingAppWrapper160 = modelPart.getAskBeforeClosingAppWrapper();
                                                                            if (askBeforeClosingAppWrapper160 == tmpObj) {
                                                                                Object last = tmpObj;
                                                                                ModelPart mpSub = (ModelPart) last;
                                                                                if (((AbstractWrapper) last).is_Changed()) {
                                                                                    now_attribute_name = "askBeforeClosingApp";
                                                                                    now_attribute_value = ((AbstractWrapper) last).getStringValue();
                                                                                }
                                                                            } else {
                                                                                BooleanWrapper showClockInMenuWrapper170 = modelPart.getShowClockInMenuWrapper();
                                                                                if (showClockInMenuWrapper170 == tmpObj) {
                                                                                    Object last = tmpObj;
                                                                                    ModelPart mpSub = (ModelPart) last;
                                                                                    if (((AbstractWrapper) last).is_Changed()) {
                                                                                        now_attribute_name = "showClockInMenu";
                                                                                        now_attribute_value = ((AbstractWrapper) last).getStringValue();
                                                                                    }
                                                                                } else {
                                                                                    BooleanWrapper showClockInPlaylistDialogWrapper180 = modelPart.getShowClockInPlaylistDialogWrapper();
                                                                                    if (showClockInPlaylistDialogWrapper180 == tmpObj) {
                                                                                        Object last = tmpObj;
                                                                                        ModelPart mpSub = (ModelPart) last;
                                                                                        if (((AbstractWrapper) last).is_Changed()) {
                                                                                            now_attribute_name = "showClockInPlaylistDialog";
                                                                                            now_attribute_value = ((AbstractWrapper) last).getStringValue();
                                                                                        }
                                                                                    } else {
                                                                                        BooleanWrapper showBatteryStateWrapper190 = modelPart.getShowBatteryStateWrapper();
                                                                                        if (showBatteryStateWrapper190 == tmpObj) {
                                                                                            Object last = tmpObj;
                                                                                            ModelPart mpSub = (ModelPart) last;
                                                                                            if (((AbstractWrapper) last).is_Changed()) {
                                                                                                now_attribute_name = "showBatteryState";
                                                                                                now_attribute_value = ((AbstractWrapper) last).getStringValue();
                                                                                            }
                                                                                        } else {
                                                                                            BooleanWrapper improvedPerformanceWrapper200 = modelPart.getImprovedPerformanceWrapper();
                                                                                            if (improvedPerformanceWrapper200 == tmpObj) {
                                                                                                Object last = tmpObj;
                                                                                                ModelPart mpSub = (ModelPart) last;
                                                                                                if (((AbstractWrapper) last).is_Changed()) {
                                                                                                    now_attribute_name = "improvedPerformance";
                                                                                                    now_attribute_value = ((AbstractWrapper) last).getStringValue();
                                                                                                }
                                                                                            } else {
                                                                                                BooleanWrapper keepRunningOnPhoneCallWrapper210 = modelPart.getKeepRunningOnPhoneCallWrapper();
                                                                                                if (keepRunningOnPhoneCallWrapper210 == tmpObj) {
                                                                                                    Object last = tmpObj;
                                                                                                    ModelPart mpSub = (ModelPart) last;
                                                                                                    if (((AbstractWrapper) last).is_Changed()) {
                                                                                                        now_attribute_name = "keepRunningOnPhoneCall";
                                                                                                        now_attribute_value = ((AbstractWrapper) last).getStringValue();
                                                                                                    }
                                                                                                } else {
                                                                                                    BooleanWrapper actAsAirplayRemoteHandlerWrapper220 = modelPart.getActAsAirplayRemoteHandlerWrapper();
                                                                                                    if (actAsAirplayRemoteHandlerWrapper220 == tmpObj) {
                                                                                                        Object last = tmpObj;
                                                                                                        ModelPart mpSub = (ModelPart) last;
                                                                                                        if (((AbstractWrapper) last).is_Changed()) {
                                                                                                            now_attribute_name = "actAsAirplayRemoteHandler";
                                                                                                            now_attribute_value = ((AbstractWrapper) last).getStringValue();
                                                                                                        }
                                                                                                    } else {
                                                                                                        BooleanWrapper terminateAppWhenHomePressedAndNoPlaybackRunningWrapper230 = modelPart.getTerminateAppWhenHomePressedAndNoPlaybackRunningWrapper();
                                                                                                        if (terminateAppWhenHomePressedAndNoPlaybackRunningWrapper230 == tmpObj) {
                                                                                                            Object last = tmpObj;
                                                                                                            ModelPart mpSub = (ModelPart) last;
                                                                                                            if (((AbstractWrapper) last).is_Changed()) {
                                                                                                                now_attribute_name = "terminateAppWhenHomePressedAndNoPlaybackRunning";
                                                                                                                now_attribute_value = ((AbstractWrapper) last).getStringValue();
                                                                                                            }
                                                                                                        } else {
                                                                                                            BooleanWrapper autodetectAirplayEncryptionMechanismWrapper240 = modelPart.getAutodetectAirplayEncryptionMechanismWrapper();
                                                                                                            if (autodetectAirplayEncryptionMechanismWrapper240 == tmpObj) {
                                                                                                                Object last = tmpObj;
                                                                                                                ModelPart mpSub = (ModelPart) last;
                                                                                                                if (((AbstractWrapper) last).is_Changed()) {
                                                                                                                    now_attribute_name = "autodetectAirplayEncryptionMechanism";
                                                                                                                    now_attribute_value = ((AbstractWrapper) last).getStringValue();
                                                                                                                }
                                                                                                            } else {
                                                                                                                BooleanWrapper enableHapticFeedbackWrapper250 = modelPart.getEnableHapticFeedbackWrapper();
                                                                                                                if (enableHapticFeedbackWrapper250 == tmpObj) {
                                                                                                                    Object last = tmpObj;
                                                                                                                    ModelPart mpSub = (ModelPart) last;
                                                                                                                    if (((AbstractWrapper) last).is_Changed()) {
                                                                                                                        now_attribute_name = "enableHapticFeedback";
                                                                                                                        now_attribute_value = ((AbstractWrapper) last).getStringValue();
                                                                                                                    }
                                                                                                                } else {
                                                                                                                    BooleanWrapper forceXLargeLayoutWrapper260 = modelPart.getForceXLargeLayoutWrapper();
                                                                                                                    if (forceXLargeLayoutWrapper260 == tmpObj) {
                                                                                                                        Object last = tmpObj;
                                                                                                                        ModelPart mpSub = (ModelPart) last;
                                                                                                                        if (((AbstractWrapper) last).is_Changed()) {
                                                                                                                            now_attribute_name = "forceXLargeLayout";
                                                                                                                            now_attribute_value = ((AbstractWrapper) last).getStringValue();
                                                                                                                        }
                                                                                                                    } else {
                                                                                                                        BooleanWrapper kitchenRadioModeWrapper270 = modelPart.getKitchenRadioModeWrapper();
                                                                                                                        if (kitchenRadioModeWrapper270 == tmpObj) {
                                                                                                                            Object last = tmpObj;
                                                                                                                            ModelPart mpSub = (ModelPart) last;
                                                                                                                            if (((AbstractWrapper) last).is_Changed()) {
                                                                                                                                now_attribute_name = "kitchenRadioMode";
                                                                                                                                now_attribute_value = ((AbstractWrapper) last).getStringValue();
                                                                                                                            }
                                                                                                                        } else {
                                                                                                                            BooleanWrapper synchEnabledWrapper280 = modelPart.getSynchEnabledWrapper();
                                                                                                                            if (synchEnabledWrapper280 == tmpObj) {
                                                                                                                                Object last = tmpObj;
                                                                                                                                ModelPart mpSub = (ModelPart) last;
                                                                                                                                if (((AbstractWrapper) last).is_Changed()) {
                                                                                                                                    now_attribute_name = "synchEnabled";
                                                                                                                                    now_attribute_value = ((AbstractWrapper) last).getStringValue();
                                                                                                                                }
                                                                                                                            } else {
                                                                                                                                BooleanWrapper androidRestartDiscoveryRegularlyWrapper290 = modelPart.getAndroidRestartDiscoveryRegularlyWrapper();
                                                                                                                                if (androidRestartDiscoveryRegularlyWrapper290 == tmpObj) {
                                                                                                                                    Object last = tmpObj;
                                                                                                                                    ModelPart mpSub = (ModelPart) last;
                                                                                                                                    if (((AbstractWrapper) last).is_Changed()) {
                                                                                                                                        now_attribute_name = "androidRestartDiscoveryRegularly";
                                                                                                                                        now_attribute_value = ((AbstractWrapper) last).getStringValue();
                                                                                                                                    }
                                                                                                                                } else {
                                                                                                                                    BooleanWrapper androidUseNsdServiceWrapper300 = modelPart.getAndroidUseNsdServiceWrapper();
                                                                                                                                    if (androidUseNsdServiceWrapper300 == tmpObj) {
                                                                                                                                        Object last = tmpObj;
                                                                                                                                        ModelPart mpSub = (ModelPart) last;
                                                                                                                                        if (((AbstractWrapper) last).is_Changed()) {
                                                                                                                                            now_attribute_name = "androidUseNsdService";
                                                                                                                                            now_attribute_value = ((AbstractWrapper) last).getStringValue();
                                                                                                                                        }
                                                                                                                                    } else {
                                                                                                                                        // The only setting held in a StringWrapper. Its text
                                                                                                                                        // is written as it is, and the reader rebuilds it
                                                                                                                                        // with a StringWrapper rather than a BooleanWrapper.
                                                                                                                                        // Changing its type here needs the matching change
                                                                                                                                        // in the attribute loop of set_ModelPartFromElement.
                                                                                                                                        StringWrapper dontAskAgainForFirmwareUpdateWrapper310 = modelPart.getDontAskAgainForFirmwareUpdateWrapper();
                                                                                                                                        if (dontAskAgainForFirmwareUpdateWrapper310 == tmpObj) {
                                                                                                                                            Object last = tmpObj;
                                                                                                                                            ModelPart mpSub = (ModelPart) last;
                                                                                                                                            if (((AbstractWrapper) last).is_Changed()) {
                                                                                                                                                now_attribute_name = "dontAskAgainForFirmwareUpdate";
                                                                                                                                                now_attribute_value = ((AbstractWrapper) last).getStringValue();
                                                                                                                                            }
                                                                                                                                        } else {
                                                                                                                                            BooleanWrapper androidCorrectVolumeFactorWrapper320 = modelPart.getAndroidCorrectVolumeFactorWrapper();
                                                                                                                                            if (androidCorrectVolumeFactorWrapper320 == tmpObj) {
                                                                                                                                                Object last = tmpObj;
                                                                                                                                                ModelPart mpSub = (ModelPart) last;
                                                                                                                                                if (((AbstractWrapper) last).is_Changed()) {
                                                                                                                                                    now_attribute_name = "androidCorrectVolumeFactor";
                                                                                                                                                    now_attribute_value = ((AbstractWrapper) last).getStringValue();
                                                                                                                                                }
                                                                                                                                            } else {
                                                                                                                                                BooleanWrapper useNativeSpeakerWrapper330 = modelPart.getUseNativeSpeakerWrapper();
                                                                                                                                                if (useNativeSpeakerWrapper330 == tmpObj) {
                                                                                                                                                    Object last = tmpObj;
                                                                                                                                                    ModelPart mpSub = (ModelPart) last;
                                                                                                                                                    if (((AbstractWrapper) last).is_Changed()) {
                                                                                                                                                        now_attribute_name = "useNativeSpeaker";
                                                                                                                                                        now_attribute_value = ((AbstractWrapper) last).getStringValue();
                                                                                                                                                    }
                                                                                                                                                } else {
                                                                                                                                                    BooleanWrapper compressAudioWrapper340 = modelPart.getCompressAudioWrapper();
                                                                                                                                                    if (compressAudioWrapper340 == tmpObj) {
                                                                                                                                                        Object last = tmpObj;
                                                                                                                                                        ModelPart mpSub = (ModelPart) last;
                                                                                                                                                        if (((AbstractWrapper) last).is_Changed()) {
                                                                                                                                                            now_attribute_name = "compressAudio";
                                                                                                                                                            now_attribute_value = ((AbstractWrapper) last).getStringValue();
                                                                                                                                                        }
                                                                                                                                                    } else {
                                                                                                                                                        BooleanWrapper showSecondSpeakersMenuWrapper350 = modelPart.getShowSecondSpeakersMenuWrapper();
                                                                                                                                                        if (showSecondSpeakersMenuWrapper350 == tmpObj) {
                                                                                                                                                            Object last = tmpObj;
                                                                                                                                                            ModelPart mpSub = (ModelPart) last;
                                                                                                                                                            if (((AbstractWrapper) last).is_Changed()) {
                                                                                                                                                                now_attribute_name = "showSecondSpeakersMenu";
                                                                                                                                                                now_attribute_value = ((AbstractWrapper) last).getStringValue();
                                                                                                                                                            }
                                                                                                                                                        } else {
                                                                                                                                                            BooleanWrapper switchOffDeviceAndShowPopupWhenConnectionFailsWrapper360 = modelPart.getSwitchOffDeviceAndShowPopupWhenConnectionFailsWrapper();
                                                                                                                                                            if (switchOffDeviceAndShowPopupWhenConnectionFailsWrapper360 == tmpObj) {
                                                                                                                                                                Object last = tmpObj;
                                                                                                                                                                ModelPart mpSub = (ModelPart) last;
                                                                                                                                                                if (((AbstractWrapper) last).is_Changed()) {
                                                                                                                                                                    now_attribute_name = "switchOffDeviceAndShowPopupWhenConnectionFails";
                                                                                                                                                                    now_attribute_value = ((AbstractWrapper) last).getStringValue();
                                                                                                                                                                }
                                                                                                                                                            } else {
                                                                                                                                                                // Last wrapper branch. With no further else, a child
                                                                                                                                                                // that matches no getter, such as a structured child
                                                                                                                                                                // already written by the first loop, leaves the name
                                                                                                                                                                // null and creates no attribute.
                                                                                                                                                                BooleanWrapper suppressErrorMessagesWrapper350 = modelPart.getSuppressErrorMessagesWrapper();
                                                                                                                                                                if (suppressErrorMessagesWrapper350 == tmpObj) {
                                                                                                                                                                    Object last = tmpObj;
                                                                                                                                                                    ModelPart mpSub = (ModelPart) last;
                                                                                                                                                                    if (((AbstractWrapper) last).is_Changed()) {
                                                                                                                                                                        now_attribute_name = "suppressErrorMessages";
                                                                                                                                                                        now_attribute_value = ((AbstractWrapper) last).getStringValue();
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Writes the pair left pending by the final iteration. Unlike the in-loop write, this one
        // tests only the name. It also uses the plain attribute name for the lookup and for
        // addAttribute instead of a QName in el's namespace. Existing text is merged with a comma
        // in the same way.
        if (now_attribute_name != null) {
            String alt_val = el.attributeValue(now_attribute_name);
            if (alt_val != null) {
                now_attribute_value = alt_val + "," + now_attribute_value;
            }
            el.addAttribute(now_attribute_name, now_attribute_value);
        }
        // The returned element is the one MelririxModelPart created, now holding the sub-elements
        // and attributes added above.
        return el;
    }

    /**
     * Fills default values first and resolves references second. It must run after
     * set_ModelPartFromElement if the currentSkin placeholder is to be replaced, because reading
     * only records the reference text.
     */
    @Override
    public void init(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot) {
        super.initDefaultValues(localRoot, globalRoot);
        initReferences(localRoot, globalRoot, this);
    }

    /**
     * Resolves the currentSkin placeholder that set_ModelPartFromElement created from the
     * attribute text. It then lets MelririxModelPart resolve the references it handles. Wrappers are
     * never reference placeholders and are skipped.
     */
    public final static void initReferences(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot, Configuration modelPart) {
        // Iterates a copy because setCurrentSkin is called inside the loop and may change the
        // children. The copy keeps the walk over the original list stable.
        List list = new LinkedList(modelPart.getChildren());
        Iterator i = list.iterator();
        while (i.hasNext()) {
            Object elem = i.next();
            // Candidates are only model parts that are not wrappers and are flagged as reference
            // placeholders. A currentSkin read from XML is such a placeholder, created with
            // set_ReferencePlaceHolder(true).
            if (elem instanceof ModelPart) {
                ModelPart mp = ((ModelPart) elem);
                if (!(mp instanceof AbstractWrapper)) {
                    if (mp.is_ReferencePlaceHolder()) {
                        Class mpClass;
                        // Only the placeholder that is the current skin is resolved here. Any
                        // other placeholder is left untouched by this loop and passed on, with
                        // everything else, to MelririxModelPart.initReferences at the end.
                        if (modelPart.getCurrentSkin() == mp) {
                            // The stored reference text and the placeholder's class drive the
                            // lookup. globalRoot searches with localRoot and this configuration as
                            // context.
                            String reference = mp.get_ReferenceString(modelPart);
                            mpClass = mp.get_ModelPartClass();

                            DefaultModelPart dmp = (DefaultModelPart) globalRoot.get_ElementByReference(reference, localRoot, mpClass, modelPart);

                            // When nothing is found, a reference-not-found entry naming the
                            // property and the reference is logged, and the placeholder stays as
                            // the current skin. The loop carries on, and the base resolution still
                            // runs afterwards.
                            if (dmp == null) {
                                modelPart.get_Logger().newReferenceNotFoundLogEntry(modelPart, mp.get_PropertyName(), "Reference " + reference + " (" + mp.get_ModelPartClass() + ") not found...");
                                continue;
                            }

                            // The part found replaces the placeholder. The cast to Skin throws
                            // ClassCastException if the lookup returns a part of another class.
                            modelPart.setCurrentSkin((com.melririx.player.model.skins.Skin) dmp);
                            continue;
                        }

                    }
                }
            }
        }
        // Runs on every call, after the skin step, whether or not the skin was found.
        MelririxModelPart.initReferences(localRoot, globalRoot, modelPart);
    }

    /**
     * Reads a configuration element back into modelPart in two passes: child elements first, then
     * attributes. Every element or attribute it recognises and applies is removed from element.
     * The closing call to MelririxModelPart.set_ModelPartFromElement therefore gets only what is
     * left: comments, unknown names, elements with a conflicting xsi:type, and the xsi:type
     * attribute. The caller's element is changed by this call.
     */
    public static void set_ModelPartFromElement(Configuration modelPart, Element element, String reference) {
        // A null modelPart is replaced by a new configuration without a parent from
        // PackageFactory.newConfiguration, and the rest of the method fills that object.
        if (modelPart == null) {
            modelPart = PackageFactory.newConfiguration((DefaultModelPart) null);
        }
        // A copy of the content list is iterated because consumed nodes are removed from element
        // inside the loop. Iterating the live list while removing from it would disturb the walk.
        Iterator i = new LinkedList(element.content()).iterator();
        // Comment nodes seen so far. They are passed to applyCommentNodes together with the next
        // structured child that is built.
        Collection comments = new LinkedList();
        // Counts elements per local name: the first devices element stores 1 and a second one
        // stores 2.
        Map elementNames = new HashMap();
        // The namespace URI is stored behind a "/@" prefix, and every comparison below takes
        // substring(2) to get the plain URI back. The URI "u" gives "/@u", and substring(2) gives
        // "u" again.
        String defaultElementName = "/@" + modelPart.get_DefaultNamespace().getURI();

        while (i.hasNext()) {
            org.dom4j.Node node = (org.dom4j.Node) i.next();
            // Comments are collected in document order. Nodes that are neither comments nor
            // elements, such as text, are skipped and stay in element.
            if (node instanceof org.dom4j.Comment) {
                comments.add((org.dom4j.Comment) node);
            } else if (node instanceof Element) {
                Element tmpElement = (Element) node;
                String elementName = tmpElement.getName();

                // Namespace URI of the child element. A structured element is recognised only when
                // this equals the default namespace URI of modelPart, so an element with a known
                // name in another namespace counts as unknown.
                String elementNamespace = tmpElement.getNamespaceURI();
                int elementCount = 0;
                // A null lookup means the name has not been seen yet, so counting starts at 0.
                Integer tmpCount = (Integer) elementNames.get(elementName);
                if (tmpCount != null) {
                    elementCount = tmpCount.intValue();
                }

                elementNames.put(elementName, elementCount + 1);

                // Sub-reference handed to the content reader, for example "cfg/@devices" when
                // reference is "cfg". It is the same for repeated elements of one name.
                String subReference = reference + "/" + "@" + elementName;
                // Optional xsi:type. Everything up to the first colon is cut off, so "cfg:Devices"
                // gives "Devices". Without a colon indexOf returns -1, and substring(0) keeps the
                // whole value.
                String expectedType = tmpElement.attributeValue(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
                if (expectedType != null) {
                    expectedType = expectedType.substring(expectedType.indexOf(":") + 1);
                }

                // Each condition is true when the element is not the named one in the default
                // namespace, so control goes one level deeper while names fail to match. The first
                // level where name and namespace both match takes the else branch paired with it
                // further down, where the xsi:type is checked and the part is built. The levels
                // run from devices to migration2 here, and their else branches appear below in
                // reverse order.
                if ((!(elementName.equals("devices"))) || (!(elementNamespace.equals(defaultElementName.substring(2))))) {
                    if ((!(elementName.equals("unusedDevices"))) || (!(elementNamespace.equals(defaultElementName.substring(2))))) {
                        if ((!(elementName.equals("networks"))) || (!(elementNamespace.equals(defaultElementName.substring(2))))) {
                            if ((!(elementName.equals("sources"))) || (!(elementNamespace.equals(defaultElementName.substring(2))))) {
                                if ((!(elementName.equals("migration"))) || (!(elementNamespace.equals(defaultElementName.substring(2))))) {
                                    if ((!(elementName.equals("remoteMelririxConfig"))) || (!(elementNamespace.equals(defaultElementName.substring(2))))) {
                                        if ((!(elementName.equals("knxConfiguration"))) || (!(elementNamespace.equals(defaultElementName.substring(2))))) {
                                            if ((!(elementName.equals("migration2"))) || (!(elementNamespace.equals(defaultElementName.substring(2))))) {
                                                // Reached only when the element matched none of the
                                                // eight names in the default namespace. The message
                                                // goes to standard output, and the element stays in
                                                // place for the base part.
                                                System.out.println(modelPart.getClass() + " !!! Unknown subelement -" + elementName + "- at " + reference);
                                            } else if ((expectedType != null) && (!(expectedType.equals("Migration2")))) {
                                                // A known element whose xsi:type names another type
                                                // is reported and not applied. It is not removed, so
                                                // it also reaches the base part call at the end. A
                                                // missing xsi:type is accepted.
                                                System.out.println("!!! Invalid xsi:type -" + expectedType + "- at " + reference);
                                            } else {
                                                // A new part is created with modelPart as its
                                                // parent, filled from the element, and only then set
                                                // on the configuration. A repeated migration2
                                                // element goes through this again, and the setter is
                                                // called with the newer part.
                                                com.melririx.player.model.configuration.Migration2 smp12 = PackageFactory.newMigration2(modelPart);
                                                PackageFactory.setMigration2Content(smp12, tmpElement, subReference);
                                                modelPart.setMigration2(smp12);
                                                Dom4jPersistableModelPart.applyCommentNodes(comments, smp12);
                                                // Removing the consumed element keeps
                                                // MelririxModelPart.set_ModelPartFromElement from
                                                // seeing it. The loop itself is not affected because
                                                // it walks a copy.
                                                element.remove(node);
                                            }
                                        } else if ((expectedType != null) && (!(expectedType.equals("KnxConfiguration")))) {
                                            System.out.println("!!! Invalid xsi:type -" + expectedType + "- at " + reference);
                                        } else {
                                            // The KNX part is created and filled by the factory in
                                            // the knx package, the same package whose writer
                                            // get_ModelPartAsElement uses.
                                            com.melririx.player.model.configuration.knx.KnxConfiguration smp12 = com.melririx.player.model.factories.configuration.knx.PackageFactory.newKnxConfiguration(modelPart);
                                            com.melririx.player.model.factories.configuration.knx.PackageFactory.setKnxConfigurationContent(smp12, tmpElement, subReference);
                                            modelPart.setKnxConfiguration(smp12);
                                            Dom4jPersistableModelPart.applyCommentNodes(comments, smp12);
                                            element.remove(node);
                                        }
                                    } else if ((expectedType != null) && (!(expectedType.equals("RemoteMelririxConfig")))) {
                                        System.out.println("!!! Invalid xsi:type -" + expectedType + "- at " + reference);
                                    } else {
                                        com.melririx.player.model.configuration.RemoteMelririxConfig smp12 = PackageFactory.newRemoteMelririxConfig(modelPart);
                                        PackageFactory.setRemoteMelririxConfigContent(smp12, tmpElement, subReference);
                                        modelPart.setRemoteMelririxConfig(smp12);
                                        Dom4jPersistableModelPart.applyCommentNodes(comments, smp12);
                                        element.remove(node);
                                    }
                                } else if ((expectedType != null) && (!(expectedType.equals("Migration")))) {
                                    System.out.println("!!! Invalid xsi:type -" + expectedType + "- at " + reference);
                                } else {
                                    // Migration is created and filled through the configuration
                                    // PackageFactory, the same factory whose content writer the
                                    // writing side uses.
                                    com.melririx.player.model.configuration.Migration smp12 = PackageFactory.newMigration(modelPart);
                                    PackageFactory.setMigrationContent(smp12, tmpElement, subReference);
                                    modelPart.setMigration(smp12);
                                    Dom4jPersistableModelPart.applyCommentNodes(comments, smp12);
                                    element.remove(node);
                                }
                            } else if ((expectedType != null) && (!(expectedType.equals("DataSources")))) {
                                System.out.println("!!! Invalid xsi:type -" + expectedType + "- at " + reference);
                            } else {
                                com.melririx.player.model.configuration.datasources.DataSources smp12 = com.melririx.player.model.factories.configuration.datasources.PackageFactory.newDataSources(modelPart);
                                com.melririx.player.model.factories.configuration.datasources.PackageFactory.setDataSourcesContent(smp12, tmpElement, subReference);
                                // The element name sources leads to setSources, while the type
                                // checked in xsi:type is DataSources.
                                modelPart.setSources(smp12);
                                Dom4jPersistableModelPart.applyCommentNodes(comments, smp12);
                                element.remove(node);
                            }
                        } else if ((expectedType != null) && (!(expectedType.equals("NetworkConfiguration")))) {
                            System.out.println("!!! Invalid xsi:type -" + expectedType + "- at " + reference);
                        } else {
                            com.melririx.player.model.configuration.network.NetworkConfiguration smp12 = com.melririx.player.model.factories.configuration.network.PackageFactory.newNetworkConfiguration(modelPart);
                            com.melririx.player.model.factories.configuration.network.PackageFactory.setNetworkConfigurationContent(smp12, tmpElement, subReference);
                            modelPart.setNetworks(smp12);
                            Dom4jPersistableModelPart.applyCommentNodes(comments, smp12);
                            element.remove(node);
                        }
                    } else if ((expectedType != null) && (!(expectedType.equals("Devices")))) {
                        System.out.println("!!! Invalid xsi:type -" + expectedType + "- at " + reference);
                    } else {
                        com.melririx.player.model.configuration.devices.Devices smp12 = com.melririx.player.model.factories.configuration.devices.PackageFactory.newDevices(modelPart);
                        com.melririx.player.model.factories.configuration.devices.PackageFactory.setDevicesContent(smp12, tmpElement, subReference);
                        // Same type and the same devices factory as the devices branch below. Only
                        // the element name unusedDevices sends the result to setUnusedDevices.
                        modelPart.setUnusedDevices(smp12);
                        Dom4jPersistableModelPart.applyCommentNodes(comments, smp12);
                        element.remove(node);
                    }
                } else if ((expectedType != null) && (!(expectedType.equals("Devices")))) {
                    System.out.println("!!! Invalid xsi:type -" + expectedType + "- at " + reference);
                } else {
                    com.melririx.player.model.configuration.devices.Devices smp12 = com.melririx.player.model.factories.configuration.devices.PackageFactory.newDevices(modelPart);
                    com.melririx.player.model.factories.configuration.devices.PackageFactory.setDevicesContent(smp12, tmpElement, subReference);
                    // Outermost match: the devices element goes to setDevices.
                    modelPart.setDevices(smp12);
                    Dom4jPersistableModelPart.applyCommentNodes(comments, smp12);
                    element.remove(node);
                }
            }

        }

        // Second pass, over a copy of the attributes, because each recognised attribute is removed
        // from element during the loop.
        i = new LinkedList(element.attributes()).iterator();
        while (i.hasNext()) {
            Attribute attr = (Attribute) i.next();
            // getAttributeName derives the name from the attribute's QName, and it is compared
            // with the exact strings get_ModelPartAsElement writes. The text is passed on as it
            // is, without parsing.
            String attributeName = getAttributeName(attr.getQName());
            String attributeValue = attr.getText();
            // A skin cannot be built from a string, so the new Skin carries only the reference
            // text and is flagged as a placeholder. It becomes the current skin at once.
            // initReferences later swaps it for the skin found by that reference, or logs the
            // reference as not found.
            if (attributeName.equals("currentSkin")) {
                // newSkin gets modelPart as its parent, like every part built in this method.
                com.melririx.player.model.skins.Skin smp11 = com.melririx.player.model.factories.skins.PackageFactory.newSkin(modelPart);
                smp11.set_ReferenceString(attributeValue);
                // This flag is what initReferences tests with is_ReferencePlaceHolder before it
                // looks the reference up.
                smp11.set_ReferencePlaceHolder(true);
                modelPart.setCurrentSkin(smp11);
                element.remove(attr);
            } else if (attributeName.equals("powerSaving")) {
                // Each Boolean setting gets a new BooleanWrapper built from the raw attribute
                // text, with modelPart as owner. Turning the text into a value is left to
                // BooleanWrapper. A comma-joined text produced by the writer's merge reaches the
                // constructor unchanged.
                BooleanWrapper smp11 = new BooleanWrapper(modelPart, attributeValue);
                modelPart.setPowerSavingWrapper(smp11);
                element.remove(attr);
            } else if (attributeName.equals("showShop")) {
                BooleanWrapper smp11 = new BooleanWrapper(modelPart, attributeValue);
                modelPart.setShowShopWrapper(smp11);
                element.remove(attr);
            } else if (attributeName.equals("bigMenuText")) {
                BooleanWrapper smp11 = new BooleanWrapper(modelPart, attributeValue);
                modelPart.setBigMenuTextWrapper(smp11);
                element.remove(attr);
            } else if (attributeName.equals("bigDeviceMenuText")) {
                BooleanWrapper smp11 = new BooleanWrapper(modelPart, attributeValue);
                modelPart.setBigDeviceMenuTextWrapper(smp11);
                element.remove(attr);
            } else if (attributeName.equals("showVolumeInfoOnIpod")) {
                BooleanWrapper smp11 = new BooleanWrapper(modelPart, attributeValue);
                modelPart.setShowVolumeInfoOnIpodWrapper(smp11);
                element.remove(attr);
            } else if (attributeName.equals("showVolumeButtonInMenuOnIpad")) {
                BooleanWrapper smp11 = new BooleanWrapper(modelPart, attributeValue);
                modelPart.setShowVolumeButtonInMenuOnIpadWrapper(smp11);
                element.remove(attr);
            } else if (attributeName.equals("hideOnlineSourcesIfOffline")) {
                BooleanWrapper smp11 = new BooleanWrapper(modelPart, attributeValue);
                modelPart.setHideOnlineSourcesIfOfflineWrapper(smp11);
                element.remove(attr);
            } else if (attributeName.equals("fadeInSourceDialogs")) {
                BooleanWrapper smp11 = new BooleanWrapper(modelPart, attributeValue);
                modelPart.setFadeInSourceDialogsWrapper(smp11);
                element.remove(attr);
            } else if (attributeName.equals("changeMenusOnTapStage")) {
                BooleanWrapper smp11 = new BooleanWrapper(modelPart, attributeValue);
                modelPart.setChangeMenusOnTapStageWrapper(smp11);
                element.remove(attr);
            } else if (attributeName.equals("checkIfOnlineOnStartup")) {
                BooleanWrapper smp11 = new BooleanWrapper(modelPart, attributeValue);
                modelPart.setCheckIfOnlineOnStartupWrapper(smp11);
                element.remove(attr);
            } else if (attributeName.equals("resolveAiplayIpFromBonjour")) {
                BooleanWrapper smp11 = new BooleanWrapper(modelPart, attributeValue);
                modelPart.setResolveAiplayIpFromBonjourWrapper(smp11);
                element.remove(attr);
            } else if (attributeName.equals("allowFlashLightIfAvailable")) {
                BooleanWrapper smp11 = new BooleanWrapper(modelPart, attributeValue);
                modelPart.setAllowFlashLightIfAvailableWrapper(smp11);
                element.remove(attr);
            } else if (attributeName.equals("showFlashWarning")) {
                BooleanWrapper smp11 = new BooleanWrapper(modelPart, attributeValue);
                modelPart.setShowFlashWarningWrapper(smp11);
                element.remove(attr);
            } else if (attributeName.equals("showTrash")) {
                BooleanWrapper smp11 = new BooleanWrapper(modelPart, attributeValue);
                modelPart.setShowTrashWrapper(smp11);
                element.remove(attr);
            } else if (attributeName.equals("resetSearchWhenChangingTabs")) {
                BooleanWrapper smp11 = new BooleanWrapper(modelPart, attributeValue);
                modelPart.setResetSearchWhenChangingTabsWrapper(smp11);
                element.remove(attr);
            } else if (attributeName.equals("askBeforeClosingApp")) {
                BooleanWrapper smp11 = new BooleanWrapper(modelPart, attributeValue);
                modelPart.setAskBeforeClosingAppWrapper(smp11);
                element.remove(attr);
            } else if (attributeName.equals("showClockInMenu")) {
                BooleanWrapper smp11 = new BooleanWrapper(modelPart, attributeValue);
                modelPart.setShowClockInMenuWrapper(smp11);
                element.remove(attr);
            } else if (attributeName.equals("showClockInPlaylistDialog")) {
                BooleanWrapper smp11 = new BooleanWrapper(modelPart, attributeValue);
                modelPart.setShowClockInPlaylistDialogWrapper(smp11);
                element.remove(attr);
            } else if (attributeName.equals("showBatteryState")) {
                BooleanWrapper smp11 = new BooleanWrapper(modelPart, attributeValue);
                modelPart.setShowBatteryStateWrapper(smp11);
                element.remove(attr);
            } else if (attributeName.equals("improvedPerformance")) {
                BooleanWrapper smp11 = new BooleanWrapper(modelPart, attributeValue);
                modelPart.setImprovedPerformanceWrapper(smp11);
                element.remove(attr);
            } else if (attributeName.equals("keepRunningOnPhoneCall")) {
                BooleanWrapper smp11 = new BooleanWrapper(modelPart, attributeValue);
                modelPart.setKeepRunningOnPhoneCallWrapper(smp11);
                element.remove(attr);
            } else if (attributeName.equals("actAsAirplayRemoteHandler")) {
                BooleanWrapper smp11 = new BooleanWrapper(modelPart, attributeValue);
                modelPart.setActAsAirplayRemoteHandlerWrapper(smp11);
                element.remove(attr);
            } else if (attributeName.equals("terminateAppWhenHomePressedAndNoPlaybackRunning")) {
                BooleanWrapper smp11 = new BooleanWrapper(modelPart, attributeValue);
                modelPart.setTerminateAppWhenHomePressedAndNoPlaybackRunningWrapper(smp11);
                element.remove(attr);
            } else if (attributeName.equals("autodetectAirplayEncryptionMechanism")) {
                BooleanWrapper smp11 = new BooleanWrapper(modelPart, attributeValue);
                modelPart.setAutodetectAirplayEncryptionMechanismWrapper(smp11);
                element.remove(attr);
            } else if (attributeName.equals("enableHapticFeedback")) {
                BooleanWrapper smp11 = new BooleanWrapper(modelPart, attributeValue);
                modelPart.setEnableHapticFeedbackWrapper(smp11);
                element.remove(attr);
            } else if (attributeName.equals("forceXLargeLayout")) {
                BooleanWrapper smp11 = new BooleanWrapper(modelPart, attributeValue);
                modelPart.setForceXLargeLayoutWrapper(smp11);
                element.remove(attr);
            } else if (attributeName.equals("kitchenRadioMode")) {
                BooleanWrapper smp11 = new BooleanWrapper(modelPart, attributeValue);
                modelPart.setKitchenRadioModeWrapper(smp11);
                element.remove(attr);
            } else if (attributeName.equals("synchEnabled")) {
                BooleanWrapper smp11 = new BooleanWrapper(modelPart, attributeValue);
                modelPart.setSynchEnabledWrapper(smp11);
                element.remove(attr);
            } else if (attributeName.equals("androidRestartDiscoveryRegularly")) {
                BooleanWrapper smp11 = new BooleanWrapper(modelPart, attributeValue);
                modelPart.setAndroidRestartDiscoveryRegularlyWrapper(smp11);
                element.remove(attr);
            } else if (attributeName.equals("androidUseNsdService")) {
                BooleanWrapper smp11 = new BooleanWrapper(modelPart, attributeValue);
                modelPart.setAndroidUseNsdServiceWrapper(smp11);
                element.remove(attr);
            } else if (attributeName.equals("dontAskAgainForFirmwareUpdate")) {
                // The firmware-update setting is the one attribute read into a StringWrapper,
                // matching the writer.
                StringWrapper smp11 = new StringWrapper(modelPart, attributeValue);
                modelPart.setDontAskAgainForFirmwareUpdateWrapper(smp11);
                element.remove(attr);
            } else if (attributeName.equals("androidCorrectVolumeFactor")) {
                BooleanWrapper smp11 = new BooleanWrapper(modelPart, attributeValue);
                modelPart.setAndroidCorrectVolumeFactorWrapper(smp11);
                element.remove(attr);
            } else if (attributeName.equals("useNativeSpeaker")) {
                BooleanWrapper smp11 = new BooleanWrapper(modelPart, attributeValue);
                modelPart.setUseNativeSpeakerWrapper(smp11);
                element.remove(attr);
            } else if (attributeName.equals("compressAudio")) {
                BooleanWrapper smp11 = new BooleanWrapper(modelPart, attributeValue);
                modelPart.setCompressAudioWrapper(smp11);
                element.remove(attr);
            } else if (attributeName.equals("showSecondSpeakersMenu")) {
                BooleanWrapper smp11 = new BooleanWrapper(modelPart, attributeValue);
                modelPart.setShowSecondSpeakersMenuWrapper(smp11);
                element.remove(attr);
            } else if (attributeName.equals("switchOffDeviceAndShowPopupWhenConnectionFails")) {
                BooleanWrapper smp11 = new BooleanWrapper(modelPart, attributeValue);
                modelPart.setSwitchOffDeviceAndShowPopupWhenConnectionFailsWrapper(smp11);
                element.remove(attr);
            } else if (attributeName.equals("suppressErrorMessages")) {
                BooleanWrapper smp11 = new BooleanWrapper(modelPart, attributeValue);
                modelPart.setSuppressErrorMessagesWrapper(smp11);
                element.remove(attr);
            } else if (!(attr.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME))) {
                System.out.println(modelPart.getClass() + " !!! Unknown attribute -" + attributeName + "- at " + reference);
            }
        }

        // Runs last, on the element stripped of everything handled above, so the base part sees
        // only the content this method left in place.
        MelririxModelPart.set_ModelPartFromElement(modelPart, element, reference);
    }
}
