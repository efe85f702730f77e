/*
 * Holds a sprite's position and animation state over a shared SpriteSheet, steps through
 * per-sequence frame lists, and tests box overlaps against other sprites. Call setSequence before
 * nextFrame so that frame and frameIndex point into the chosen sequence. Each packed indexData
 * entry keeps the frame number in its low 10 bits and the ticks to show it in bits 10 to 15. The
 * collision methods read per-frame edge boxes from offsetA or offsetB and pass the edges to
 * overlaps.
 */
import javax.microedition.lcdui.Graphics;

public final class Sprite {
    public int x;
    public int y;
    public SpriteSheet data;
    public int frame;
    public int depth;
    public int state;
    public boolean visible;
    
    protected boolean loop = true;
    protected boolean finished;
    protected int sequence;
    protected int frameIndex;
    protected int frameTick;
    protected boolean flipX;
    protected boolean flipY;
		
    /**
     * Draws the current frame
     *
     * @param g Graphics
     * @param x : x position
     * @param y : y position
     */     
    public final void draw(Graphics g, int x, int y) {
        data.draw(g, x, y, flipX, flipY, frame);
    }
	
    /**
     * To choose which Sequence to run animation
     *
     * @param seq sequence index
     * @param reset force to reset
     */     
    public final void setSequence(int seq, boolean reset) {
        if (!reset && sequence == seq) return;
        
        sequence = seq;
        frameIndex = 0;
        // The low 10 bits give the frame number, so frames range from 0 to 1023.
        frame = data.indexData[sequence][0] & 0x3FF;
        frameTick = 0;
        finished = false;
    }

    /**
     * Advances the animation by one tick
     */	 
    public final void nextFrame() {
        frameTick++;
        // Example: an entry of 0x0C05 gives (0x0C05 & 0xFFFF) >> 10 = 3, so frame 5 shows for
        // three calls before the index advances.
        if (frameTick < (data.indexData[sequence][frameIndex] & 0xFFFF) >> 10) return; // number of tick per frame
        frameIndex++;
        // finished is set on every wrap, even when looping; a non-looping sprite steps back and
        // stays on its last frame.
        if (frameIndex >= data.indexData[sequence].length) {
            finished = true;
            if (loop) frameIndex = 0;
            else --frameIndex;
        }
        frame = data.indexData[sequence][frameIndex] & 0x03FF;
        frameTick = 0;
    }	
	
	
    /**
    * Check ballSprite3 against every ball sprite and remember the last one hit
    *
    */	
    public static boolean anyHit ;
	
    public final void checkHits() 
    {
        for (int i = 0; i < GameCanvas.ballSprites.length; ++i) 
        {
            // Every non-null ball is tested, so activeBall ends on the last index hit; anyHit is
            // set here but is not cleared here.
            if (GameCanvas.ballSprites[i] != null && GameCanvas.ballSprite3.collidesWithHurtBox(GameCanvas.ballSprites[i])) 
			{
                anyHit = true;
				GameCanvas.activeBall=i;
            } 
        }
    }

	
    /** collision detection routines */
    public final boolean collidesWithHurtBox(Sprite s) {
        // This box is placed at 120 + accumulatedScore and 77 + aimOffsetY, not at this sprite's x
        // and y; offsetA rows hold left, top, right and bottom.
        int left = 120+GameCanvas.accumulatedScore + data.offsetA[frame][0];
        int right = 120+GameCanvas.accumulatedScore + data.offsetA[frame][2];
        int top = 77+GameCanvas.aimOffsetY + data.offsetA[frame][1];
        int bottom = 77 + GameCanvas.aimOffsetY + data.offsetA[frame][3];

        int otherLeft = s.x + s.data.offsetA[s.frame][0];
        int otherRight = s.x + s.data.offsetA[s.frame][2];
        int otherTop = s.y + s.data.offsetA[s.frame][1];
        int otherBottom = s.y + s.data.offsetA[s.frame][3];

        return overlaps(otherLeft, otherTop, otherRight, otherBottom, left, top, right, bottom);
    }
	
	public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }
	
	/**
    * Check this sprite's attack box against another sprite's
    *
    */
    public final boolean collidesWithAttackBox(Sprite s) {
        int left = x + data.offsetB[frame][0];
        int right = x + data.offsetB[frame][2];
        int top = y + data.offsetB[frame][1];
        int bottom = y + data.offsetB[frame][3];

        int otherLeft = s.x + s.data.offsetB[s.frame][0];
        int otherRight = s.x + s.data.offsetB[s.frame][2];
        int otherTop = s.y + s.data.offsetB[s.frame][1];
        int otherBottom = s.y + s.data.offsetB[s.frame][3];

        return overlaps(otherLeft, otherTop, otherRight, otherBottom, left, top, right, bottom);
    }
	
    public static final boolean overlaps(int ax1, int ay1, int ax2, int ay2, int bx1, int by1, int bx2, int by2) {
        // The comparisons are strict, so boxes that only touch do not count: a box spanning 0 to
        // 10 and one spanning 10 to 20 fail 10 < 10.
        return (bx1 < ax2 && bx2 > ax1 && by1 < ay2 && by2 > ay1);
    }
    public final Sprite copy() {
        // loop starts again at true, and finished, frameTick and the flip flags are not copied, so
        // the copy starts with their defaults.
        Sprite s = new Sprite();
        s.visible = this.visible;
        s.x = this.x;
        s.y = this.y;
        s.data = this.data;
        s.depth = this.depth;
        s.state = this.state;
        s.sequence = this.sequence;
        s.frameIndex = this.frameIndex;
        s.frame = this.frame;
        return s;
    }

}
