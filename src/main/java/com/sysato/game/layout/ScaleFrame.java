/*
 * Base class for screens laid out in a fixed 1024x768 design space and scaled to the device. The
 * constructor sets the root group's design size and calls the subclass's initContent. initContent
 * registers views, through addScaledViewToRoot, addRootGroup and addViewToGroup, as LayoutItems
 * that carry design geometry. The constructor then runs layoutGroup once to turn that geometry
 * into pixel sizes and margins on each view's FrameLayout params. Groups nest, so a ControlGroup's
 * scaled box becomes the area its own items are laid out in.
 */
package com.sysato.game.layout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import unnamed.AppConfig;
import unnamed.ControlGroup;
import unnamed.LayoutItem;

public abstract class ScaleFrame extends FrameLayout {
    /**
     * These are static and read from AppConfig once, when the class loads, so every instance lays
     * out against the same screen size: the longer side as width and the shorter as height.
     */
    public static int screenWidth;
    public static int screenHeight;
    static {
    	screenWidth = AppConfig.longerSide;
    	screenHeight = AppConfig.shorterSide;
    }
    
    /**
     * Items are laid out in the order they were registered; nested groups are reached through this
     * root.
     */
    private ControlGroup rootGroup = new ControlGroup(this);
    private int scaledWidth;
    private int scaledHeight;
    
    public ScaleFrame(Context context) {
        // Delegates to the three-argument constructor, which performs both initContent and the
        // layout pass.
        this(context, 1024, 768);
    }
    
    protected final void addViewToGroup(View view, 
            int width, int height, int gravity, int offsetx, int offsety, 
            boolean matchParent, ControlGroup addTo) {
        placeView(view, width, height, gravity, offsetx, offsety, 
        		matchParent, addTo, true);
    }
    
    protected final void addScaledViewToRoot(View view,
            int width, int height, int gravity, int offsetx, int offsety, 
            boolean matchParent) {
        placeView(view, width, height, gravity, offsetx, offsety, 
        		matchParent, rootGroup, true);
    }

    /**
     * The group's design box is set to 857x606 centred at (512,384), and its view gets provisional
     * 857x606 pixel params. layoutGroup later resizes the view and lays out the group's items
     * inside its scaled box.
     */
    protected final ControlGroup addRootGroup(View view,
            int width, int height, int gravity, int offsetx, int offsety, 
            boolean matchParent) {
    	ControlGroup g = new ControlGroup(this);
    	g.view = view;
    	g.width = 857;
    	g.height = 606;
    	g.gravity = Gravity.CENTER;
    	g.offsetX = 512;
    	g.offsetY = 384;
    	g.matchParent = false;
    	
    	// Adding the group to the root's items is what lets layoutGroup reach it and recurse into
    	// its children.
    	rootGroup.items.add(g);
    	if(view != null) {
    		LayoutParams lp = new LayoutParams(857, 606);
    		lp.gravity = g.gravity;
    		addView(g.view, lp);
    	}
    	
    	return g;
    }
    
    /**
     * Stores the design geometry in the item. The params set here are provisional, because
     * layoutGroup overwrites size and margins. A null view adds nothing.
     */
    private void placeView(View view,
            int width, int height, int gravity, int offsetx, int offsety, 
            boolean matchParent, ControlGroup addTo, boolean visible) {
    	if(view != null) {
            LayoutItem item = new LayoutItem(this);
            item.view = view;
            item.width = width;
            item.height = height;
            item.gravity = gravity;
            item.offsetX = offsetx;
            item.offsetY = offsety;
        	item.matchParent = matchParent;
            
            addTo.items.add(item);
            LayoutParams lp = new LayoutParams(width, height);
            lp.gravity = item.gravity;
            addView(item.view, lp);
    	}
    }
    
    // Scales each item of the group from design units to the given area and sets its size and margins.
    private void layoutGroup(ControlGroup root, int originX, int originY, int w, int h) {
    	for(LayoutItem li : root.items) {
    		int width,height;
    		int offsetX = 0, offsetY = 0;
    		LayoutParams lp = null;
    		// A non-matchParent width scales by the height factor h/root.height, the same factor
    		// as height, which keeps the aspect ratio: a 640-wide item in the root on 1280x720
    		// gets 640*720/768 = 600. A matchParent item in a non-matchParent group keeps the
    		// leftover width at height scale and stretches to fill the rest: a 1000-wide item
    		// gives 1280 - 24*720/768 = 1258.
    		if(li.matchParent) {
    			if(root.matchParent) {
        			width = (li.width * w) / root.width;
    			} else {
    				width = w - ((root.width - li.width) * h) / root.height;
    			}
    		} else
				width = (li.width * h) / root.height;
    		
			// Height always scales by h/root.height, whatever the matchParent flags are.
			height = (li.height * h) / root.height;
			if(li.view != null) {
				// The cast holds because placeView and addRootGroup add every view with
				// FrameLayout.LayoutParams.
				lp = (LayoutParams) li.view.getLayoutParams();
				lp.width = width;
				lp.height = height;
			}
			int offset = -1;
			
			//width.
            switch(li.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
            	// Centred items scale their x offset by the width factor w/root.width, whereas
            	// LEFT and RIGHT use the height factor. The margin m shifts the child away from
            	// the frame's centre. For example, the DialogView message on 1280x720 gets 239 +
            	// 429*803/857 = 640 = 1280/2, so m is 0 and no margin is set.
            	offset = originX + (li.offsetX * w) / root.width;
            	offsetX = offset - width / 2;
            	if(lp != null) {
            		int m = offset - scaledWidth / 2;
            		if(m > 0) {
            			lp.leftMargin = m;
            		} else if(m < 0) {
            			lp.rightMargin = -m;
            		}
            	}
            	break;
            case Gravity.LEFT:
            	// For example, the GameView coin's 375 units on a 720-tall screen become
            	// 375*720/768 = 351 px from the left.
            	offsetX = originX + (li.offsetX * h) / root.height;
            	if(lp != null) lp.leftMargin = offsetX;
            	break;
            case Gravity.RIGHT:
            	offset = originX + w - (li.offsetX * h) / root.height;
            	offsetX = offset - width;
            	// The right margin is the distance from the item's right edge to the frame's right
            	// edge.
            	if(lp != null) lp.rightMargin = scaledWidth - offset;
            	break;
            }
            
            //height.
            switch(li.gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.CENTER_VERTICAL:
            	// Vertical centring mirrors the horizontal case but uses the height factor, with m
            	// taken from the frame's vertical centre.
            	offset = originY + (li.offsetY * h) / root.height;
            	offsetY = offset - height / 2;
            	if(lp != null) {
            		int m = offset - scaledHeight / 2;
            		if(m > 0) {
            			lp.topMargin = m;
            		} else if(m < 0) {
            			lp.bottomMargin = -m;
            		}
            	}
            	break;
            case Gravity.TOP:
               	offsetY = originY + (li.offsetY * h) / root.height;
            	if(lp != null) lp.topMargin = offsetY;
               	break;
            case Gravity.BOTTOM:
            	offset = originY + h - (li.offsetY * h) / root.height;
            	offsetY = offset - height;
            	// The bottom margin is the distance from the item's bottom edge to the frame's
            	// bottom edge.
            	if(lp != null) lp.bottomMargin = scaledHeight - offset;
            	break;
            }

    		if(li instanceof ControlGroup) {
    			// A group passes its own scaled top-left corner and size down to its items. For
    			// example, the 857x606 panel on 1280x720 is 803x568 with its corner at (640-401,
    			// 360-284) = (239, 76).
    			layoutGroup((ControlGroup)li, offsetX, offsetY, width, height);
    		}
    	}
    }

    public ScaleFrame(Context context, int scaledWidth, int scaledHeight) {
        super(context);

        // Every offset that subclasses pass for root-level views is measured against this 1024x768
        // box.
        rootGroup.width = 1024;
        rootGroup.height = 768;
        rootGroup.matchParent = false;
        
        // initContent runs inside this super constructor, before the subclass's field
        // initializers. Subclass fields it assigns must therefore have no initializers, or they
        // would be reset afterwards. It must also come before layoutGroup, which lays out only the
        // items initContent registered.
        initContent(context);
        
        // For example, 1280x720 lays the 1024x768 design out on 1280x720.
        this.scaledWidth = screenWidth;
        this.scaledHeight = screenHeight;
        // scaledWidth and scaledHeight must be set before this call, because the centre, RIGHT and
        // BOTTOM margins are computed from them.
        layoutGroup(rootGroup, 0, 0, this.scaledWidth, this.scaledHeight);
    }
    
    /**
     * Subclasses add their views here through the add methods above. Any view added with plain
     * addView gets no LayoutItem, so it is never scaled.
     */
    protected abstract void initContent(Context context);
}
