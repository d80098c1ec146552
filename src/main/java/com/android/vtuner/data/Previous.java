package com.android.vtuner.data;

/**
 * The "back" entry a reply may carry; the lists skip it.
 */
public class Previous extends BaseModel {
}
