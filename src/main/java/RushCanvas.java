import henson.midp.Float11;

import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Game screen where the ball pops round bricks; a timer drives the loop while it is shown, and it
 * answers the quit dialogue.
 */
class RushCanvas extends GameCanvas implements CommandListener, YesOrNoCallback
{
  private Command exit_command = new Command("Exit", Command.EXIT, 4);
  private Command about_command = new Command("About", Command.SCREEN, 3);
  private Command help_command = new Command("Help", Command.SCREEN, 3);
  private Command preferences_command = new Command("Configuration", Command.SCREEN, 2);

  private Display display;
  private AboutForm about_form = null;
  private HelpForm help_form = null;

  Preferences preferences = new Preferences(getWidth(), getHeight());
  private PreferencesForm preferences_form;

  public final int MAX_BRICKS = 8;
  public final double BASE_SPEED = getWidth()/100.0;

  public void commandAction(Command c, Displayable d)
  {
    if (c == exit_command) {
      YesOrNoDialogue dialogue =
              new YesOrNoDialogue("Do you really want to quit?", this, display);
      display.setCurrent(dialogue);
    } else if (c == about_command) {
      about();
    } else if (c == help_command) {
      help();
    } else if (c == preferences_command) {
      edit_preferences();
    } else {
      // Only the four commands added in the constructor are registered, so no other command should
      // arrive here.
      MyAlert.show("Internal error", "Internal error. This can't happen.", display);
    }
  }

  /* Implementation of YesOrNoCallback. */
  public void gotAnswer(boolean b)
  {
    if (b) {
      // Yes ends the MIDlet; No returns to the game.
      parent_midlet.notifyDestroyed();
    } else {
      display.setCurrent(this);
    }
  }

  public void about()
  {
    if (about_form == null) {
      about_form = new AboutForm(display, display.getCurrent());
    }
    display.setCurrent(about_form);
  }

  public void help()
  {
    // Made anew each time, since Back returns to the screen it was opened from: the game or
    // Preferences.
    help_form = new HelpForm(display, display.getCurrent());
    display.setCurrent(help_form);
  }

  public void edit_preferences()
  {
    if (preferences_form == null) {
      preferences_form = new PreferencesForm(preferences, display, this, this);
    }
    // Stamping the pause makes the next update_state measure only up to this moment, so time spent
    // in the form does not move the ball. hideNotify stamps it again once the loop has stopped.
    pause_time = System.currentTimeMillis();
    display.setCurrent(preferences_form);
  }

  /* Distance the paddle moves per key repeat. */
  /* Unit is Java pixels. */
  private int paddle_step = getWidth()/20;
  /* Keys statuses. */
  private boolean left_is_down = false;
  private boolean right_is_down = false;
  private long left_keytick = 0;
  private long right_keytick = 0;
  public static final int KEY_REPEAT_RATE = 100;   /* Milliseconds, between left/rights. */

  /* Timer used to drive game loop. */
  private Timer timer;
  /* The radius of the bricks. */
  /* Unit is Java pixels. */
  private int max_brick_radius;
  /* The bricks. */
  private Brick[] bricks;
  private int nr_bricks;
  /* Postion of ball. */
  /* Unit is Java pixels, relative to top left corner of screen. */
  double ball_x;
  double ball_y;
  /* X/Y movement of ball, relative to BASE_SPEED. */
  double ball_dx_factor;
  double ball_dy_factor;
  /* The radius of the ball, in Java pixels. */
  int ball_radius;
  /* X-position of baseline. */
  /* Unit is Java pixels, relative to top left corner of screen. */
  int paddle_x;
  /* Y-position of baseline. */
  /* Unit is Java pixels, relative to top left corner of screen. */
  int paddle_y;
  /* Width of the paddle. */
  /* Unit is Java pixels. */
  int paddle_width;
  /* Last Graphics used; required for animation (by TimerTask) */
  private Graphics g;
  /* Set to >0 to wait until the given timestamp before proceeding. */
  long wait_until = 0;
  /* Time when game was started. */
  long start_time = 0;
  /* Time it took to win. */
  long winning_time;

  /* Random number generator for place bricks etc. */
  Random prng = new Random();

  private SatelliteRushTest parent_midlet;

  public RushCanvas(SatelliteRushTest m)
  {
    super(false);
    parent_midlet = m;
    display = Display.getDisplay(m);

    addCommand(exit_command);
    addCommand(preferences_command);
    addCommand(about_command);
    addCommand(help_command);
    setCommandListener(this);

    /* Initialize the game state. */
    int screen_width = getWidth();
    int screen_height = getHeight();
    // The top 60% of the height above the 5-pixel paddle strip holds bricks. For 240x320:
    // (int)(0.6*315) = 189.
    int usable_screen_height = (int)(0.60*(screen_height - 5));
    // The radius fits MAX_BRICKS along the longer of usable height and width. For 240x320, 189 <
    // 240, so the radius is 240/8/2 = 15.
    if (usable_screen_height > screen_width) {
      /* Portrait mode. */
      max_brick_radius = usable_screen_height/MAX_BRICKS/2;
    } else {
      /* Landscape mode. */
      max_brick_radius = screen_width/MAX_BRICKS/2;
    }
    // One cell per brick. For 240x320: 189/30 = 6 rows and 240/30 = 8 columns, giving 48 bricks in
    // cells 30 wide and 31.5 high. The divisions need max_brick_radius >= 1.
    int nr_brick_rows = usable_screen_height/max_brick_radius/2;
    double used_screen_height = (double)usable_screen_height/nr_brick_rows;
    int nr_brick_columns = screen_width/max_brick_radius/2;
    double used_screen_width = (double)screen_width/nr_brick_columns;
    nr_bricks = nr_brick_rows*nr_brick_columns;
    bricks = new Brick[nr_bricks];
    for (int row = 0; row < nr_brick_rows; ++row) {
      for (int col = 0; col < nr_brick_columns; ++col) {
        Brick b = new Brick();
        // The radius lies between max/2 and 2*(max/2). For max 15 that is 7..14.
        b.radius = prng.nextInt(max_brick_radius/2 + 1) + max_brick_radius/2;
        if (b.radius > max_brick_radius) {
          b.radius = max_brick_radius;
        }
        // Each cell is at least 2*max_brick_radius, so a random centre offset keeps the whole
        // circle inside its cell.
        b.x = (int)(used_screen_width*col +
                    b.radius +
                    prng.nextDouble()*(used_screen_width - 2*b.radius));
        b.y = (int)(used_screen_height*row +
                    b.radius +
                    prng.nextDouble()*(used_screen_height - 2*b.radius));

        // Random 24-bit RGB colour.
        b.color = prng.nextInt(256*256*256);
        // Row-major order, so the array is filled exactly.
        bricks[row*nr_brick_columns + col] = b;
      }
    }
System.out.println("screen_width = " + screen_width);
System.out.println("usable_screen_height = " + usable_screen_height);
System.out.println("max_brick_radius = " + max_brick_radius);
System.out.println("nr_brick_columns = " + nr_brick_columns);
System.out.println("nr_brick_rows = " + nr_brick_rows);
System.out.println("nr_bricks = " + nr_bricks);
    ball_radius = 5;
    ball_x = screen_width/2;
    ball_y = screen_height - 5 - ball_radius*2 - 30;
    ball_dx_factor = 1.0;
    ball_dy_factor = -1.0;
    paddle_width = (int)preferences.getPaddleWidthPixels();
    paddle_x = screen_width/2;
    paddle_y = screen_height - 5;
  }

  public void showNotify() {
    // A cancelled java.util.Timer cannot schedule again, so each showing gets a new one.
    timer = new Timer();
    // Kept for render(), which runs on the timer thread.
    g = getGraphics();

    /* Start the game loop. */
    GameLoopTask task = new GameLoopTask(this);
    // 20 ms period, about 50 frames per second.
    timer.schedule(task, 0, 1000/50);
  }

  public void hideNotify()
  {
    if (timer != null) {
      // The loop stops while another screen is current.
      timer.cancel();
      timer = null;
      // Stamped after the cancel, so no tick clears it; time on another screen does not move the
      // ball.
      pause_time = System.currentTimeMillis();
    }
  }

  /**
   * Maps the baseline position so 0 puts the paddle's left edge at 0 and 1 puts its right edge at
   * the screen edge. For width 240 and paddle 40, 0.5 gives 0.5*200 + 20 = 120.
   */
  final void process_gps_position()
  {
    int screen_width = getWidth();

    paddle_width = (int)preferences.getPaddleWidthPixels();
    paddle_x = (int)(preferences_form.get_baseline_position()*(screen_width - paddle_width)
            + paddle_width/2);
  }

  final void process_keys()
  {
    int keystates = this.getKeyStates();
    long now = System.currentTimeMillis();

    // Flags are cleared every tick, so a held key moves the paddle at most once per
    // KEY_REPEAT_RATE ms.
    left_is_down = false;
    if ((keystates & LEFT_PRESSED) != 0 &&
            now - left_keytick >= KEY_REPEAT_RATE) {
      left_is_down = true;
      left_keytick = now;
    }
    right_is_down = false;
    if ((keystates & RIGHT_PRESSED) != 0 &&
            now - right_keytick >= KEY_REPEAT_RATE) {
      right_is_down = true;
      right_keytick = now;
    }
    if (left_is_down) {
      paddle_x -= paddle_step;
      // Clamp so the paddle centre stays at least half a paddle from each edge.
      if (paddle_x < paddle_width/2) {
        paddle_x = paddle_width/2;
      }
    }
    if (right_is_down) {
      paddle_x += paddle_step;
      if (paddle_x > getWidth() - paddle_width/2) {
        paddle_x = getWidth() - paddle_width/2;
      }
    }
  }

  private long previous_update_time = 0;
  /* Timestamp when the game was paused. If nonzero, the next update_state()
  measures the elapsed time up to this timestamp instead of up to now. */
  private long pause_time = 0;
  final void update_state()
  {
    long now = System.currentTimeMillis();

    paddle_width = (int)preferences.getPaddleWidthPixels();
    // Nothing moves during the 2-second wait after a miss or the last pop.
    if (wait_until > now) {
      return;
    }
    // The first update starts the clock, so its time step is zero.
    if (start_time == 0) {
      start_time = now;
      previous_update_time = now;
      pause_time = 0;
    }
    // Reached only after the post-win wait ends. The timer stops before the result is reported, so
    // this runs once.
    if (nr_bricks == 0) {
      if (timer != null) {
        timer.cancel();
        timer = null;
      }
      parent_midlet.finished(winning_time);
      return;
    }

    long diff;
    if (pause_time != 0) {
      // A pause during the wait after a miss ends before previous_update_time; nothing moved then.
      diff = Math.max(0, pause_time - previous_update_time);
      pause_time = 0;
    } else {
      diff = now - previous_update_time;
    }
    previous_update_time = now;

    /* Update position of ball. */
    double speed = preferences.getBaseSpeedPixels();
    // Displacement is pixels per second times factor times seconds. Speed 60, factor 1 and 20 ms
    // give 1.2 pixels.
    double ball_dx = speed*ball_dx_factor*diff/1000.0;
    double ball_dy = speed*ball_dy_factor*diff/1000.0;

    ball_x += ball_dx;
    ball_y += ball_dy;

    /* Check for bounces off the walls. */
    int screen_width = getWidth();
    int screen_height = getHeight();
    if (ball_x + ball_radius >= screen_width) {
      // The multiplier lies in [-1.005, -0.995), so each bounce reverses direction and nudges the
      // speed, varying the path.
      ball_dx_factor *= -1.005 + prng.nextDouble()/100.0;
      // Moving back inside keeps the next tick from reversing the ball again.
      ball_x = screen_width - ball_radius - 0.5;   /* Adjust in place to avoid getting stuck. */
    } else if (ball_x - ball_radius <= 0) {
      ball_dx_factor *= -1.005 + prng.nextDouble()/100.0;
      ball_x = ball_radius + 0.5;   /* Adjust in place to avoid getting stuck. */
    }

    if (ball_y - ball_radius <= 0) {
      /* Bounce off the top. */
      ball_dy_factor *= -1.005 + prng.nextDouble()/100.0;
      ball_y = ball_radius + 0.5;   /* Adjust in place to avoid getting stuck. */
    } else if (ball_y + ball_radius >= screen_height - 5) {
      /* Check if paddle was hit. */
      if (ball_x + ball_radius > paddle_x - paddle_width/2 &&
              ball_x - ball_radius < paddle_x + paddle_width/2) {
        /* Bounce off the paddle. */
        System.out.println("Hit the paddle!");
        ball_dy_factor *= -1.005 + prng.nextDouble()/100.0;
        ball_y = paddle_y - ball_radius - 0.5;   /* Adjust in place to avoid getting stuck. */
      } else {
        /* Reset. */
        System.out.println("Missed the paddle!");
        ball_x = screen_width/2;
        ball_y = screen_height - 5 - ball_radius*2 - 30;
        ball_dx_factor = 1.0;
        ball_dy_factor = -1.0;
        wait_until = now + 2000;
        // Measuring from the end of the wait keeps the paused time from counting as movement.
        previous_update_time = wait_until;
      }
    }

    /* Check if a brick was popped. */
    for (int i = 0; i < nr_bricks; ++i)  {
      Brick b = bricks[i];
      // Cheap box tests run before the square root.
      if (Math.abs(b.x - ball_x) <= b.radius + ball_radius + 1 &&
              Math.abs(b.y - ball_y) <= b.radius + ball_radius + 1 &&
              Math.sqrt((b.x - ball_x)*(b.x - ball_x) + (b.y - ball_y)*(b.y - ball_y)) < b.radius + ball_radius) {
        /* Bounce off the brick. */
        System.out.println("Popped a brick!");

        /* Compute the incident angle. */
        double angle_in = Float11.atan(ball_dy_factor/ball_dx_factor);
        if (ball_dx_factor < 0) {
          angle_in += Math.PI;
        }
        /* Compute the contact point offset angle. */
        double angle_out = Float11.atan((ball_y - b.y)/(ball_x - b.x));
        if (ball_x - b.x < 0) {
          angle_out += Math.PI;
        }
        /* Compute the outgoing angle. */
        double ball_speed = Math.sqrt(ball_dx_factor*ball_dx_factor+ball_dy_factor*ball_dy_factor);
        // Mirrors the direction about the contact normal. Moving down (pi/2) onto a brick's top
        // (normal -pi/2) gives -5pi/2, which is upward.
        double ball_angle = 2*angle_out - angle_in - Math.PI;
        // Each pop speeds the ball up by 3%.
        ball_speed *= 1.03;
        ball_dx_factor = ball_speed*Math.cos(ball_angle);
        ball_dy_factor = ball_speed*Math.sin(ball_angle);

        /* Remove the brick. */
        bricks[i] = bricks[nr_bricks-1];
        --nr_bricks;
        if (nr_bricks == 0) {
          /* Mark winning time. */
          winning_time = now - start_time;
          System.out.println("Time: " + ((winning_time+500)/1000) + " seconds!");
          wait_until = now + 2000;
          previous_update_time = wait_until;
        }
        break;
      }
    }
    /* Sanity check on movement direction. */
    double abs_dx = Math.abs(ball_dx_factor);
    double abs_dy = Math.abs(ball_dy_factor);
    // Keeps each axis at least a tenth of the other, so the ball never runs almost straight
    // vertically or horizontally. A zero component becomes negative.
    if (abs_dx < abs_dy/10.0) {
      if (ball_dx_factor > 0) ball_dx_factor =  abs_dy/10.0;
      else ball_dx_factor = -abs_dy/10.0;
    }
    if (abs_dy < abs_dx/10.0) {
      if (ball_dy_factor > 0) ball_dy_factor =  abs_dx/10.0;
      else ball_dy_factor = -abs_dx/10.0;
    }
  }

  /**
   * Draws the whole frame into the GameCanvas buffer. The caller flushes it.
   */
  final void render()
  {
    g.setColor(0xffffff);
    int screen_width = getWidth();
    int screen_height = getHeight();
    g.fillRect(0, 0, screen_width, screen_height);

    /* Draw bricks. */
    for (int i = 0; i < nr_bricks; ++i) {
      Brick b = bricks[i];
      g.setColor(b.color);
      g.fillArc(b.x-b.radius, b.y-b.radius, b.radius*2, b.radius*2, 0, 360);
      g.setColor(0x000000);
      g.drawArc(b.x-b.radius, b.y-b.radius, b.radius*2, b.radius*2, 0, 360);
    }

    g.setColor(0x000000);
    if (preferences.getShowPath()) {
      g.setColor(0xff0000);
      double ball_speed = Math.sqrt(ball_dx_factor*ball_dx_factor + ball_dy_factor*ball_dy_factor);
      // Scaled to the screen diagonal so the line reaches off screen from any ball position.
      double dist = Math.sqrt(screen_width*screen_width + screen_height*screen_height)/ball_speed;
      g.drawLine((int)ball_x, (int)ball_y, (int)(ball_x + ball_dx_factor*dist), (int)(ball_y + ball_dy_factor*dist));
      g.setColor(0x000000);
    }

    /* Draw ball. */
    g.fillArc((int)(ball_x-ball_radius), (int)(ball_y-ball_radius), ball_radius*2, ball_radius*2, 0, 360);

    /* Draw the paddle. */
    paddle_width = (int)preferences.getPaddleWidthPixels();
    // The paddle is the 5-pixel strip at the bottom, centred on paddle_x.
    g.fillRect(paddle_x - paddle_width/2, paddle_y, paddle_width, 5);
  }
}
