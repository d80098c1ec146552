/*
 * Builds BaseModel objects from SAX events of an XML response and appends them to the caller's
 * list. Text is gathered for each element and trimmed when the element ends. An ItemType element
 * starts a new item through BaseModel.createItem, later elements fill it through parse, and the
 * closing Item tag adds it to the list.
 */
package com.android.vtuner.io;

import com.android.vtuner.data.BaseModel;

import java.util.List;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ResponseParser extends DefaultHandler {
    private static final boolean LOCAL_LOGV = true;

    private static final String ITEM_TAG = "Item";
    private static final String ITEM_COUNT = "ItemCount";
    private static final String ITEM_TYPE_TAG = "ItemType";

    private StringBuilder builder = new StringBuilder();
    private List<BaseModel> data;
    private BaseModel item;

    public ResponseParser(List<BaseModel> data) {
        this.data = data;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        builder.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String rawName) throws SAXException {
        String tagValue = builder.toString().trim();

        // Each ItemCount element adds its own BaseModel that holds only the count, and it still
        // reaches the else branch below, so an open item also gets parse("ItemCount", value).
        if (ITEM_COUNT.equals(localName)) {
        	BaseModel itBase = new BaseModel();
        	itBase.setItemCount(tagValue);
            data.add(itBase);
        }

        if (ITEM_TYPE_TAG.equals(localName)) {
            item = BaseModel.createItem(tagValue);
        } else if (localName.equals(ITEM_TAG)) {
            if (item != null) {
                data.add(item);
                item = null;
            }
        } else {
            if (item != null) {
                item.parse(localName, tagValue);
            }
        }
        // The buffer is cleared only here and never at element start, so any text a parent has
        // before its first child is joined to that child's value.
        builder.setLength(0);
    }

}
