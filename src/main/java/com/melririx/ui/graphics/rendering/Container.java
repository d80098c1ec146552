/*
 * Groups child Renderables, kept sorted by layer and optionally arranged by a Layout. addObject
 * creates a renderer through RendererFactory when isAddOfObjectAllowed accepts the model part.
 * Otherwise it offers the part to its child containers depth-first and returns the first renderer
 * created, or null. Changes to the child list are made while holding its lock.
 */
package com.melririx.ui.graphics.rendering;

import android.graphics.PointF;
import android.graphics.RectF;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.ui.graphics.enums.DragMode;
import com.melririx.ui.graphics.rendering.picking.ColorIndex;
import com.melririx.ui.graphics.rendering.picking.Indexer;
import com.melririx.ui.graphics.rendering.renderer.LabelRenderer;
import com.melririx.ui.graphics.rendering.renderer.RendererFactory;
import com.melririx.ui.graphics.rendering.texture.Texture;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class Container extends Renderable {

	private List<Renderable> objects = new ArrayList<Renderable>();
	private List<RotationListener> rotationListeners = new ArrayList<RotationListener>();
	private List<Renderable> renderersToRemove = new ArrayList<Renderable>();
	private Layout _layout;
	private Container _parent;
	private Indexer _indexer;
	private boolean allowPan;

	private RectF realWorldBounds;

	private LabelRenderer emptyContainerLabel;

	private Class triggeringClassForShowDragging;

	private float rotation;

	public Container(Container parent) {
		this(parent, null);
	}

	public Container(Container parent, ColorIndex indexParam) {
		super(indexParam, null);
		this._parent = parent;
		// Only containers with a parent get an Indexer; the root keeps null.
		if (parent != null) {
			_indexer = new Indexer();
		}
		setPickable(true);
		setDragMode(DragMode.DISABLED);
		allowPan = false;
	}

	/**
	 * The container itself draws nothing.
	 */
	@Override
	public void render(boolean forColorPicking, List<Texture> textures) {
	}

	/**
	 * Does nothing without a layout. The add methods call this while holding the objects lock.
	 */
	public void layoutElements() {
		if (_layout != null) {
			_layout.layoutElements(objects, realWorldBounds);
		}
	}

	/**
	 * Adds at the origin and then always lays out this container.
	 */
	public Renderable addObject(MelririxModelPart object) {
		Renderable res = addObject(object, new PointF());
		synchronized (objects) {
			layoutElements();
		}
		return res;
	}

	public void addRenderer(Renderable renderer, PointF atWorldCoords, boolean layout) {
		if (renderer == null) {
			return;
		}
		renderer.setPosition(new PointF(atWorldCoords.x, atWorldCoords.y));
		renderer.setParent(this);
		synchronized (objects) {
			objects.add(renderer);
			// Keeps layer order. Collections.sort is stable, so children on the same layer stay in
			// insertion order.
			Collections.sort(objects);
			if(layout) layoutElements();
		}
	}

	@Override
	public void addRenderer(Renderable renderer, PointF atWorldCoords) {
		addRenderer(renderer, atWorldCoords, false);
	}

	Renderable addObject(MelririxModelPart object, PointF atWorldCoords, boolean layout) {
		Renderable res;
		// The base class accepts nothing, so a plain Container only forwards to its children.
		if (!isAddOfObjectAllowed(object)) {
			// delegate to the first child container that accepts the object
			synchronized (objects) {
				for (Renderable r : objects) {
					Renderable subRenderer;
					if (r instanceof Container) {
						// Uses the overload without layout, so child containers are not laid out
						// here.
						subRenderer = ((Container) r).addObject(object, atWorldCoords);
						if (subRenderer != null) {
							return subRenderer;
						}
					}
				}
				return null;
			}
		}
		// The factory receives this container as the new renderer's parent context.
		res = RendererFactory.createRendererForModelPart(object, this);
		addRenderer(res, atWorldCoords, layout);
		return res;
	}
	
	Renderable addObject(MelririxModelPart object, PointF atWorldCoords) {
		return addObject(object, atWorldCoords, false);
	}
	
	public boolean isAddOfObjectAllowed(MelririxModelPart object) {
		return false;
	}


}
