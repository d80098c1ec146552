/*
 * Base for items drawn in the scene. It holds a bounding rect, a position, a pick colour index, a
 * drag mode and an optional animation. On each doAnimation call the current animation is advanced
 * and applied through applyState, and the item is flagged for trash when a finished animation asks
 * for it. compareTo sorts items by Layer, and Container relies on that order.
 */
package com.melririx.ui.graphics.rendering;

import android.graphics.PointF;
import android.graphics.RectF;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.ui.audioanalyze.AudioAnalyzeService;
import com.melririx.ui.graphics.enums.DragMode;
import com.melririx.ui.graphics.enums.DropInAllowed;
import com.melririx.ui.graphics.enums.Layer;
import com.melririx.ui.graphics.rendering.animation.Animation;
import com.melririx.ui.graphics.rendering.animation.impl.MoveInAnimation;
import com.melririx.ui.graphics.rendering.animation.impl.MoveOutAnimation;
import com.melririx.ui.graphics.rendering.picking.ColorIndex;
import com.melririx.ui.graphics.rendering.picking.Indexer;
import com.melririx.ui.graphics.rendering.texture.Texture;
import com.melririx.ui.graphics.rendering.texture.Texture2D;

import java.util.List;

public abstract class Renderable implements Comparable<Renderable> {
	private DragMode dragMode;
	private PointF _position;
	private boolean pickable;
	private RectF boundingRect;
	private boolean visible;
	private ColorIndex _index;
	private Animation animation;
	private boolean moveToTrash;
	private boolean picked;
	private Renderable parent;
	private long lastHelpShown;
	
	private AudioAnalyzeService audioAnalyzeService;
	
	private int textureIndex;
	private MelririxModelPart renderedObject;
	private boolean notYetStored;
	private boolean _notYetStored;

	/**
	 * Starts as a 1 x 1 rect at the origin, visible, with drag mode MOVE. The position stays null
	 * until setPosition is called, and the index may be null, as Container passes by default.
	 */
	public Renderable(ColorIndex index, AudioAnalyzeService audioAnalyzeService) {
		this._index = index;
		_notYetStored = false;
		this.boundingRect = new RectF(0f, 0f, 1f, 1f);
		visible = true;
		dragMode = DragMode.MOVE;
		this.audioAnalyzeService = audioAnalyzeService;
	}

	public abstract void render(boolean forColorPicking, List<Texture> textures);

	public abstract void applyState(Animation animation, float state, List<Texture> textures);

	@Override
	public abstract Renderable clone();

	/**
	 * Hides the item until onMovingOver(false) shows it again with a move-in animation.
	 */
	public void onEnteringView() {
		visible = false;
	}

	public void onClick(int clickCount) {
		
	}

	/**
	 * Moving out leaves the item visible. Its animation may later flag it for trash.
	 */
	public void onMovingOver(boolean movedOut) {
		if (!movedOut) {
			visible = true;
			animation = new MoveInAnimation();
		} else {
			animation = new MoveOutAnimation();
		}
	}

	/**
	 * A finished animation is still applied once before it is cleared. The trash flag is set only
	 * when that animation asks for it.
	 */
	public void doAnimation(List<Texture> textures) {
		if (animation != null) {
			float state = animation.getState();
			animation.animate(state);
			applyState(animation, state, textures);
			if (animation.isFinished()) {
				if(animation.isMoveToTrashWhenFinished()){
					this.moveToTrash= true;
				}
				animation = null;
			}
		}
	}

	/**
	 * Picked items are left out of layouting.
	 */
	public boolean isLayoutingEnabled() {
		return !picked;
	}

	public boolean isFiringMovingEvent() {
		return false;
	}

	public void onPan() {
	}

	/**
	 * The source must already have a position, and this item must have a non-null index. Position
	 * and bounding rect are copied into new objects, while the rendered object and parent are
	 * shared references. Visibility and animation are not copied, and moveToTrash starts false.
	 */
	protected void copyPropertiesFrom(Renderable renderable) {
		this.pickable = renderable.pickable;
		// This item's own index is set to 1,1,1 rather than copied from the source.
		_index.setRed(1);
		_index.setGreen(1);
		_index.setBlue(1);
		this._position = new PointF(renderable.getPosition().x, renderable.getPosition().y);
		this.boundingRect = new RectF(renderable.boundingRect);
		this.picked = renderable.picked;
		this.renderedObject = renderable.renderedObject;
		this.moveToTrash = false;
		this.dragMode = renderable.dragMode;
		this.textureIndex = renderable.textureIndex;
		this.parent = renderable.parent;
	}

	public boolean matchesIndex(ColorIndex index) {
		return this._index.equals(index);
	}

	/**
	 * Defaults are 128 x 128 with text size 16. The base implementation returns null.
	 */
	public Texture2D createTexture(String label){
		return createTexture(label,128,128);
	}
	
	public Texture2D createTexture(String label, int width, int height){
		return createTexture(label, width, height,16);
	}
	
	public Texture2D createTexture(String label, int width, int height, float textSize){
		return null;
	}
	
	// centers the bounding rect on the given position
	public void setPosition(PointF position) {
		// For example, a 1 x 1 rect at (5,5) spans 4.5 to 5.5 on both axes. The lower y is stored
		// as the RectF top, so the height stays positive.
		float halfWidth = boundingRect.width() / 2;
		float halfHeight = boundingRect.height() / 2;
		float left = position.x - halfWidth;
		float bottom = position.y - halfHeight;
		float right = left + boundingRect.width();
		float top = bottom + boundingRect.height();
		this.boundingRect = new RectF(left, bottom, right, top);
		// Keeps the caller's PointF itself; Container passes a fresh copy.
		this._position = position;
	}

	public PointF getPosition() {
		return _position;
	}

	public Layer getLayer(){
		return Layer.LAYER_UNDEFINED;
	}
	
	@Override
	public int compareTo(Renderable another) {
		// Ordinals stay small, so the subtraction cannot overflow.
		return getLayer().ordinal()	- another.getLayer().ordinal();
	}
	

	public DropInAllowed isDropInAllowed(DragAndDrop dnd, boolean contained) {
		return DropInAllowed.DI_DROP_AND_MOVEIN_ALLOWED;
	}

	public boolean isDragAllowed(Renderable parent, boolean contained) {
		return true;
	}

	public void onSelectedForDropTarget(boolean selected) {
	}

	/**
	 * By default the touched item handles the long touch itself.
	 */
	public Renderable onLongTouchBegin(PointF touch, PointF touchScaledWorld, float pinchZoomRatio) {
		return this;
	}
	
	public void onLongTouchUpdate(PointF touch) {
		
	}
	
	public void onLongTouchEnd(PointF touch) {
		
	}

	/**
	 * Each call takes the next index from the indexer; matchesIndex later compares against it with
	 * equals.
	 */
	public void pullPickIndexFrom(Indexer indexer) {
		_index = indexer.next();
	}

	/**
	 * Forwards up the parent chain until a Container's override takes the renderer. Without a
	 * parent the renderer is dropped.
	 */
	public void addRenderer(Renderable renderer, PointF atWorldCoords) {
		if (renderer == null || parent == null) {
			return;
		}
		parent.addRenderer(renderer, atWorldCoords);
	}

	
	
	public void dispose() {}

	public boolean isPickable() {
		return pickable;
	}

	public void setPickable(boolean pickable) {
		this.pickable = pickable;
	}

	public boolean isPicked() {
		return picked;
	}

	public void setPicked(boolean picked) {
		this.picked = picked;
	}
	
	public boolean isMoveToTrash(){
		return moveToTrash;
	}
	
	public void setMoveToTrash(boolean moveToTrash){
		this.moveToTrash=moveToTrash;
	}

	public Renderable getParent() {
		return parent;
	}

	public void setParent(Renderable parent) {
		this.parent = parent;
	}

	
	public MelririxModelPart getRenderedObject() {
		return renderedObject;
	}

	
	public void setRenderedObject(MelririxModelPart renderedObject) {
		this.renderedObject = renderedObject;
	}

	public DragMode getDragMode() {
		return dragMode;
	}

	public void setDragMode(DragMode dragMode) {
		this.dragMode = dragMode;
	}
	
}
