/*
 * Draws a SokobanBoard as a grid of scaled bitmaps and turns swipe gestures into board moves. The
 * host must call setGame and setParentActivity. setGame fixes the grid size that onSizeChanged
 * uses to compute the cell size and scale every tile. setParentActivity supplies the labels, the
 * sound preference and the activity that launches the finish dialog. Each finished swipe makes one
 * move under the board's lock, which onDraw also takes. It then plays a sound for the outcome,
 * refreshes the labels, opens the finish dialog if the game is over, and requests a redraw.
 */
package com.dralavia.helpsanta;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.dralavia.helpsanta.sokoban.Direction;
import com.dralavia.helpsanta.sokoban.MoveOutcome;
import com.dralavia.helpsanta.sokoban.MoveResult;
import com.dralavia.helpsanta.sokoban.SokobanBoard;
import com.dralavia.helpsanta.utility.Finish_dialog;
import com.dralavia.helpsanta.utility.SoundPlayer;

public class SokobanView extends View {
    /**
     * Uses the same preference file and sound key that Options and SokobanGameActivity use, so a
     * value saved there is what this view reads.
     */
    static private String PREFS_NAME = "SETTINGS";
    static private String SOUND_KEY = "SOUND";
    private SharedPreferences prefs;
    /**
     * Read in setParentActivity or loadSoundSetting, with true as the default when the key is
     * absent. It gates every sound played after a move.
     */
    private boolean soundEnabled;

    private SokobanGameActivity parentActivity;

    /**
     * The last size passed to onSizeChanged.
     */
    private int viewHeight, viewWidth;
    /**
     * Side length of one square cell in pixels. It is the smaller of the per-cell height and the
     * per-cell width, so the whole grid fits, and it stays 0 until onSizeChanged runs with a board
     * set.
     */
    private int cellSize;
    /**
     * Left margin that centres the grid horizontally. There is no vertical offset, so the grid
     * starts at the top edge.
     */
    private int offsetX;
    /**
     * Grid size in cells: board rows across and board columns down, as onDraw reads getCell(x, y).
     * It stays 10 by 10 until a board is set.
     */
    private int logicalWidth = 10, logicalHeight = 10;

    /**
     * Touch-down position, kept until the matching ACTION_UP so the drag can be measured.
     */
    private float downX;
    private float downY;

    private SokobanBoard game;

    /**
     * Tile images, each decoded and scaled to cellSize in onSizeChanged. The plain santa images
     * are used for LEFT, and the 90, 180 and 270 versions for DOWN, RIGHT and UP.
     */
    private Bitmap iceCubeBitmap,
            santaBitmap,
            santa90Bitmap,
            santa180Bitmap,
            santa270Bitmap,
            santaPushingBitmap,
            santaPushing90Bitmap,
            santaPushing180Bitmap,
            santaPushing270Bitmap,
            targetBitmap,
            presentOnTargetBitmap,
            presentBitmap,
            sandBitmap;

    /**
     * A single Paint, created in each constructor and used for every bitmap draw.
     */
    private Paint paint;
    private Context context;
    /**
     * Must equal FINISH_REQUEST_CODE in SokobanGameActivity (both are 5), so that an OK result
     * from the dialog closes the game screen.
     */
    private int finishRequestCode = 5;
    private int prefsMode = Context.MODE_PRIVATE;

    private SoundPlayer soundManager;

    /**
     * Updated after each swipe but only logged in onDraw; the sprite's orientation comes from the
     * board's own last direction.
     */
    private Direction direction = Direction.LEFT;
    /**
     * Outcome of the latest move, checked to pick a sound.
     */
    private MoveResult lastMove;

    /**
     * Used when the view is inflated from a layout. No board exists yet, so the grid stays 10 by
     * 10 until setGame is called.
     */
    public SokobanView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;//save the context

        paint = new Paint();
        soundManager = SoundPlayer.getInstance(parentActivity);
    }

    /**
     * Constructor for code use without a board; setGame must follow before the view is laid out.
     */
    public SokobanView(Context c) {
        super(c);

        context = c;

        paint = new Paint();
        soundManager = SoundPlayer.getInstance(parentActivity);
    }

    /**
     * Takes the board immediately, so the grid size is known before the first onSizeChanged.
     */
    public SokobanView(Context context, SokobanBoard g) {
        super(context);

        this.context = context;
        game = g;
        logicalWidth = game.getRows();
        logicalHeight = game.getCols();

        paint = new Paint();
        soundManager = SoundPlayer.getInstance(parentActivity);
    }

    /**
     * Starts Finish_dialog for a result, passing the level number as an int, the category under
     * the CurrentGroup key, the push count and the sound flag. The level number must parse as a
     * decimal integer: "12" gives 12, and anything else makes Integer.parseInt throw.
     */
    private void openFinishDialog() {
        String levelNum;
        String category;
        levelNum = parentActivity.getLevelNum();
        category = parentActivity.getCategory();

        Intent intent = new Intent(parentActivity, Finish_dialog.class);
        intent.putExtra("CurrentLevel", Integer.parseInt(levelNum));
        intent.putExtra("CurrentGroup", category);
        intent.putExtra("com.dralavia.socoban.solved.game.moves", game.getPushCount());
        intent.putExtra("IsSoundOn", soundEnabled);

        parentActivity.startActivityForResult(intent, finishRequestCode);
    }

    /**
     * Rereads the sound flag from preferences; parentActivity must already be set.
     */
    public void loadSoundSetting() {
        prefs = parentActivity.getSharedPreferences(PREFS_NAME, prefsMode);
        soundEnabled = prefs.getBoolean(SOUND_KEY, true);
    }

    /**
     * Called after every swipe. The optimal label is rewritten as well, and that call also reloads
     * the font in the activity.
     */
    public void updateLabels() {
        parentActivity.setOptimalLabel("Optimal: " + game.getOptimalMoves());
        parentActivity.setPushesLabel("Pushes: " + game.getPushCount());

    }

    public SokobanGameActivity getParentActivity() {
        return parentActivity;
    }


    /**
     * Paints cell by cell. x runs up to getRows() and is drawn horizontally, while y runs up to
     * getCols() and is drawn vertically, so board rows appear as screen columns. Holding the
     * board's lock stops a move in onTouchEvent from changing cells mid-paint.
     */
    @Override
    public void onDraw(Canvas canvas) {
        synchronized (game) {
            for (int x = 0; x < logicalWidth; x++) {

                for (int y = 0; y < logicalHeight; y++) {
                    Direction lastDirection = game.getLastDirection();
                    // Unknown codes fall to the default case and draw nothing, leaving that square
                    // unpainted.
                    switch (game.getCell(x, y)) {
                        case 0: // empty
                            canvas.drawBitmap(sandBitmap, cellSize * x + offsetX,
                                    cellSize * y, paint);
                            break;
                        case 1: // santa
                            Log.i("Sokoban  moved", direction + "");

                            // Sand is drawn first so the sprite's see-through parts show ground
                            // beneath it.
                            canvas.drawBitmap(sandBitmap, cellSize * x + offsetX,
                                    cellSize * y, paint);

                            // The sprite faces the board's last move direction. The pushing pose
                            // is used when hasBox is true for the next cell that way; for example,
                            // after UP from (3,2) the check is on (2,2).
                            switch (lastDirection) {
                                case UP:
                                    if (game.hasBox(x - 1, y)) {
                                        canvas.drawBitmap(santaPushing270Bitmap, cellSize * x + offsetX,
                                                cellSize * y, paint);
                                    } else {
                                        canvas.drawBitmap(santa270Bitmap, cellSize * x + offsetX,
                                                cellSize * y, paint);
                                    }
                                    break;
                                case RIGHT:
                                    if (game.hasBox(x, y + 1)) {
                                        canvas.drawBitmap(santaPushing180Bitmap, cellSize * x + offsetX,
                                                cellSize * y, paint);
                                    } else {
                                        canvas.drawBitmap(santa180Bitmap, cellSize * x + offsetX,
                                                cellSize * y, paint);
                                    }
                                    break;
                                case DOWN:
                                    if (game.hasBox(x + 1, y)) {
                                        canvas.drawBitmap(santaPushing90Bitmap, cellSize * x + offsetX,
                                                cellSize * y, paint);
                                    } else {
                                        canvas.drawBitmap(santa90Bitmap, cellSize * x + offsetX,
                                                cellSize * y, paint);
                                    }
                                    break;
                                case LEFT:
                                    if (game.hasBox(x, y - 1)) {
                                        canvas.drawBitmap(santaPushingBitmap, cellSize * x + offsetX,
                                                cellSize * y, paint);
                                    } else {
                                        canvas.drawBitmap(santaBitmap, cellSize * x + offsetX,
                                                cellSize * y, paint);
                                    }
                                    break;
                                default:
                                    break;
                            }
                            break;
                        // Presents, walls and targets are drawn as a single bitmap, with no sand
                        // underneath.
                        case 2: // present
                            canvas.drawBitmap(presentBitmap, cellSize * x+offsetX,
                                    cellSize * y, paint);
                            break;
                        case 4: // ice wall
                            canvas.drawBitmap(iceCubeBitmap, cellSize * x + offsetX,
                                    cellSize * y, paint);
                            break;
                        case 8: // target
                            canvas.drawBitmap(targetBitmap, cellSize * x + offsetX,
                                    cellSize * y, paint);
                            break;
                        // Code 9 is santa (1) on a target (8). The target is drawn beneath, then
                        // the same sprite choice is made as for code 1.
                        case 9: // santa on target
                            canvas.drawBitmap(targetBitmap, cellSize * x + offsetX,
                                    cellSize * y, paint);

                            switch (lastDirection) {
                                case UP:
                                    if (game.hasBox(x - 1, y)) {
                                        canvas.drawBitmap(santaPushing270Bitmap, cellSize * x + offsetX,
                                                cellSize * y, paint);
                                    } else {
                                        canvas.drawBitmap(santa270Bitmap, cellSize * x + offsetX,
                                                cellSize * y, paint);
                                    }
                                    break;
                                case RIGHT:
                                    if (game.hasBox(x, y + 1)) {
                                        canvas.drawBitmap(santaPushing180Bitmap, cellSize * x + offsetX,
                                                cellSize * y, paint);
                                    } else {
                                        canvas.drawBitmap(santa180Bitmap, cellSize * x + offsetX,
                                                cellSize * y, paint);
                                    }
                                    break;
                                case DOWN:
                                    if (game.hasBox(x + 1, y)) {
                                        canvas.drawBitmap(santaPushing90Bitmap, cellSize * x + offsetX,
                                                cellSize * y, paint);
                                    } else {
                                        canvas.drawBitmap(santa90Bitmap, cellSize * x + offsetX,
                                                cellSize * y, paint);
                                    }
                                    break;
                                case LEFT:
                                    if (game.hasBox(x, y - 1)) {
                                        canvas.drawBitmap(santaPushingBitmap, cellSize * x + offsetX,
                                                cellSize * y, paint);
                                    } else {
                                        canvas.drawBitmap(santaBitmap, cellSize * x + offsetX,
                                                cellSize * y, paint);
                                    }
                                    break;
                                default:
                                    break;
                            }
                            break;
                        // Code 10 is a present (2) on a target (8), drawn with its own combined
                        // image.
                        case 10: // present on target
                            canvas.drawBitmap(presentOnTargetBitmap, cellSize * x+offsetX,
                                    cellSize * y, paint);
                            break;
                        default:
                            break;
                    }
                }
            }

        }
    }

    /**
     * Recomputes the cell size and offset, then decodes and scales every tile. This runs on each
     * size change, so all bitmaps are reloaded from resources every time.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
        viewWidth = w;

        // We need to know how big our cells should be
        // If the game exists
        if (game != null) {
            // For example, with getRows 7 and getCols 6 in a 720 by 1000 view: min(1000/6, 720/7)
            // = min(166, 102) = 102 by integer division, and offsetX = (720 - 7*102)/2 = 3.
            cellSize = StrictMath.min(viewHeight / logicalHeight, viewWidth
                    / logicalWidth);

            Log.i("VIEW SIZE     ", viewHeight + " " + viewWidth);
            Log.i("VIEW LOGICAL  ", logicalWidth + " " + logicalHeight);
            Log.i("VIEW CELL     ", cellSize + " ");

            offsetX=(viewWidth-(cellSize*logicalWidth))/2;
            Log.i("Step off = ", offsetX + "");
        }

        // A board must be set before the view's first size change, so that cellSize is above 0 as
        // createScaledBitmap requires. Each tile is decoded at resource size and then scaled to a
        // cellSize square.
        iceCubeBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.ice_cube);//getting image
        iceCubeBitmap = Bitmap.createScaledBitmap(iceCubeBitmap,
                cellSize, cellSize, true);
        santaBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.santa);//getting image
        santaBitmap = Bitmap.createScaledBitmap(santaBitmap,
                cellSize, cellSize, true);
        santa90Bitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.santa_90);//getting image
        santa90Bitmap = Bitmap.createScaledBitmap(santa90Bitmap,
                cellSize, cellSize, true);
        santa180Bitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.santa_180);//getting image
        santa180Bitmap = Bitmap.createScaledBitmap(santa180Bitmap,
                cellSize, cellSize, true);
        santa270Bitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.santa_270);//getting image
        santa270Bitmap = Bitmap.createScaledBitmap(santa270Bitmap,
                cellSize, cellSize, true);
        santaPushingBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.santa_pushing);
        santaPushingBitmap = Bitmap.createScaledBitmap(santaPushingBitmap,
                cellSize, cellSize, true);
        santaPushing90Bitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.santa_pushing_90);
        santaPushing90Bitmap = Bitmap.createScaledBitmap(santaPushing90Bitmap,
                cellSize, cellSize, true);
        santaPushing180Bitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.santa_pushing_180);
        santaPushing180Bitmap = Bitmap.createScaledBitmap(santaPushing180Bitmap,
                cellSize, cellSize, true);
        santaPushing270Bitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.santa_pushing_270);
        santaPushing270Bitmap = Bitmap.createScaledBitmap(santaPushing270Bitmap,
                cellSize, cellSize, true);
        targetBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.target);
        targetBitmap = Bitmap.createScaledBitmap(targetBitmap, cellSize,
                cellSize, true);

        presentBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.present);
        presentBitmap = Bitmap.createScaledBitmap(presentBitmap, cellSize,
                cellSize, true);
        sandBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.sand_repeat);
        sandBitmap = Bitmap.createScaledBitmap(sandBitmap, cellSize,
                cellSize, true);
        presentOnTargetBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.present_on_target);
        presentOnTargetBitmap = Bitmap.createScaledBitmap(presentOnTargetBitmap, cellSize,
                cellSize, true);
    }

    /**
     * Returns true for every event, so the view keeps receiving the gesture through to ACTION_UP.
     * Intermediate ACTION_MOVE events are ignored.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float newX = e.getX();
        float newY = e.getY();
        int cellX = ((int) newX / cellSize);
        int cellY = ((int) newY / cellSize);
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downX = newX;
            downY = newY;
        }

        // Each gesture makes one move, chosen by the larger axis of the drag. Equal magnitudes,
        // such as a tap with no drag (0 and 0), take the second branch; there deltaY is not above
        // 0, so the move is LEFT.
        if (e.getAction() == MotionEvent.ACTION_UP) {
            float deltaX = newX - downX;
            float deltaY = newY - downY;

            // The board's lock is held across the move, the sounds, the labels and the dialog
            // start, so onDraw cannot paint halfway through a move.
            synchronized (game) {
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    Log.i("NEW MOVE ATEPT ", "Vertival");
                    Log.i("Old x, y ", downX + " , " + downY);
                    Log.i("New x, y ", newX + " , " + newY);

                    // A mostly horizontal drag moves along board rows, which are drawn across the
                    // screen. A rightward drag (deltaX > 0) is DOWN, to the next row; a leftward
                    // drag is UP.
                    if (deltaX > 0) {
                        lastMove = game.move(Direction.DOWN);
                        // A push onto empty floor plays the push sound, a push onto a target plays
                        // magic, and a plain step onto floor or target plays snow walk. Other
                        // outcomes stay silent, and all sounds are skipped when sound is off.
                        if (lastMove.getResult() == MoveOutcome.SOKOBAN_PUSHED_BOX_TO_EMPTY_SPACE && soundEnabled == true) {
                            soundManager.playPush();
                        }
                        if (lastMove.getResult() == MoveOutcome.SOKOBAN_PUSHED_BOX_TO_TARGET && soundEnabled == true) {
                            soundManager.playMagic();
                        }
                        boolean movedToEmpty = lastMove.getResult() == MoveOutcome.SOKOBAN_MOVED_TO_EMPTY_SPACE;
                        boolean movedToTarget = lastMove.getResult() == MoveOutcome.SOKOBAN_MOVED_TO_TARGET;
                        if ((movedToEmpty | movedToTarget) && soundEnabled == true) {
                            soundManager.playSnowWalk();
                        }
                        setSokobanDirection(Direction.DOWN);

                    } else {
                        lastMove = game.move(Direction.UP);
                        if (lastMove.getResult() == MoveOutcome.SOKOBAN_PUSHED_BOX_TO_EMPTY_SPACE && soundEnabled == true) {
                            soundManager.playPush();
                        }
                        if (lastMove.getResult() == MoveOutcome.SOKOBAN_PUSHED_BOX_TO_TARGET && soundEnabled == true) {
                            soundManager.playMagic();
                        }
                        boolean movedToEmpty = lastMove.getResult() == MoveOutcome.SOKOBAN_MOVED_TO_EMPTY_SPACE;
                        boolean movedToTarget = lastMove.getResult() == MoveOutcome.SOKOBAN_MOVED_TO_TARGET;
                        if ((movedToEmpty | movedToTarget) && soundEnabled == true) {
                            soundManager.playSnowWalk();
                        }
                        setSokobanDirection(Direction.UP);
                    }
                    // The labels and the game-over check run after every move, whatever its
                    // outcome.
                    updateLabels();
                    if (game.isGameOver()) {
                        openFinishDialog();
                    }


                } else {
                    Log.i("NEW MOVE ATTEMPT ", "Horizontally");
                    Log.i("Old x, y ", downX + " , " + downY);
                    Log.i("New x, y ", newX + " , " + newY);
                    // A mostly vertical drag moves along board columns, which are drawn down the
                    // screen. A downward drag (deltaY > 0) is RIGHT; an upward drag is LEFT.
                    if (deltaY > 0) {
                        lastMove = game.move(Direction.RIGHT);
                        if (lastMove.getResult() == MoveOutcome.SOKOBAN_PUSHED_BOX_TO_EMPTY_SPACE && soundEnabled == true) {
                            soundManager.playPush();
                        }
                        if (lastMove.getResult() == MoveOutcome.SOKOBAN_PUSHED_BOX_TO_TARGET && soundEnabled == true) {
                            soundManager.playMagic();
                        }
                        boolean movedToEmpty = lastMove.getResult() == MoveOutcome.SOKOBAN_MOVED_TO_EMPTY_SPACE;
                        boolean movedToTarget = lastMove.getResult() == MoveOutcome.SOKOBAN_MOVED_TO_TARGET;
                        if ((movedToEmpty | movedToTarget) && soundEnabled == true) {
                            soundManager.playSnowWalk();
                        }
                        setSokobanDirection(Direction.RIGHT);
                    } else {
                        lastMove = game.move(Direction.LEFT);
                        if (lastMove.getResult() == MoveOutcome.SOKOBAN_PUSHED_BOX_TO_EMPTY_SPACE && soundEnabled == true) {
                            soundManager.playPush();
                        }
                        if (lastMove.getResult() == MoveOutcome.SOKOBAN_PUSHED_BOX_TO_TARGET && soundEnabled == true) {
                            soundManager.playMagic();
                        }
                        boolean movedToEmpty = lastMove.getResult() == MoveOutcome.SOKOBAN_MOVED_TO_EMPTY_SPACE;
                        boolean movedToTarget = lastMove.getResult() == MoveOutcome.SOKOBAN_MOVED_TO_TARGET;
                        if ((movedToEmpty | movedToTarget) && soundEnabled == true) {
                            soundManager.playSnowWalk();
                        }
                        setSokobanDirection(Direction.LEFT);
                    }
                    updateLabels();
                    if (game.isGameOver()) {
                        openFinishDialog();
                    }

                }
            }

            // Redraws after every ACTION_UP, even when the move was blocked.
            invalidate();
        }

        return true;
    }

    /**
     * Board rows become the on-screen width in cells and columns become the height, matching how
     * onDraw calls getCell(x, y). This must be called before the first onSizeChanged.
     */
    public void setGame(SokobanBoard g) {
        game = g;
        logicalWidth = game.getRows();
        logicalHeight = game.getCols();
    }

    /**
     * Must be called before any swipe, because the labels, the finish dialog and the preference
     * read all go through this activity. Sound counts as on when the key is missing.
     */
    public void setParentActivity(SokobanGameActivity p) {
        parentActivity = p;
        prefs = p.getSharedPreferences(PREFS_NAME, prefsMode);
        soundEnabled = prefs.getBoolean(SOUND_KEY, true);
    }

    public void setSokobanDirection(Direction newDirection) {
        direction = newDirection;
    }

}
