/*
 * Answers from isDropInAllowed. Renderable's default answer is the first constant.
 */
package com.melririx.ui.graphics.enums;

public enum DropInAllowed{
	DI_DROP_AND_MOVEIN_ALLOWED,
	DI_ONLY_MOVEIN_ALLOWED, 
	DI_NOTHING_ALLOWED, 
	DELEGATE_TO_CONTAINER,
	IGNORE
}
