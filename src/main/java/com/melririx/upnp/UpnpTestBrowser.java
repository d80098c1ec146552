/*
 * Logs UPnP content trees for debugging: each device-list update starts a level-one TreeBrowser on
 * every device with a content directory, and each browser logs titles and recurses into
 * directories. A shared flag, set by the first non-directory item, cuts later listing short.
 */
package com.melririx.upnp;

import java.util.List;

import org.jupnp.model.meta.Device;
import org.jupnp.model.meta.Service;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpnpTestBrowser implements UpnpDeviceListener
{
  private static final Logger LOGGER = LoggerFactory.getLogger(UpnpTestBrowser.class);

  private boolean audioTrackFound = false;

  private UpnpManager manager;

  public UpnpTestBrowser(UpnpManager manager)
  {
    this.manager = manager;
    this.manager.addDeviceListener(this);
  }

  @Override
  public void onListOfDevicesUpdated(List<Device> devices)
  {
    for (Device d : devices)
    {
      Service s = manager.getContentDirectoryService(d);
      if (s != null)
      {
        manager.browse(s, new TreeBrowser(1));
      }
    }
  }

  /**
   * Prefixes the title with one dash per level, so level 2 gives "--Title".
   */
  private void logItem(String title, int level)
  {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < level; i++)
    {
      sb.append("-");
    }
    sb.append(title);
    LOGGER.debug(sb.toString());
  }

  private class TreeBrowser implements UpnpItemBrowseListener
  {
    private int level;

    private TreeBrowser(int level)
    {
      this.level = level;
    }

    @Override
    public void onItemsBrowsed(List<UpnpItem> items, Service s)
    {
      // One child browser at level + 1 serves every directory in this batch, since it holds only
      // the depth.
      TreeBrowser childBrowser = new TreeBrowser(level + 1);
      for (UpnpItem item : items)
      {
        logItem(item.getTitle(), level);
        if (item instanceof UpnpDirectoryItem)
        {
          manager.browse(s, item.getId(), childBrowser);
        }
        else
        {
          audioTrackFound = true;
        }
        // The flag belongs to the outer instance and is shared by all browsers, so once it is set,
        // each later callback handles only its first item before breaking.
        if (audioTrackFound)
        {
          // We already found a possible audio track. Let's stop browsing.
          break;
        }
      }
    }
  }

  @Override
  public void onDeviceAdded(Device device)
  {

  }

  @Override
  public void onDeviceRemoved(Device device)
  {

  }
}
