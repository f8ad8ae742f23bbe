/*
 * Shows a question form with Yes and No commands, listens to its own commands and hands the choice
 * to a callback as a boolean. It never changes the current screen itself, so the callback decides
 * what is shown next; RushCanvas, for instance, quits or returns to the game.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

class YesOrNoDialogue extends Form implements CommandListener
{
    private Command yes_command = new Command("Yes", Command.OK, 0);
    private Command no_command = new Command("No", Command.CANCEL, 0);

    YesOrNoCallback callback;
    private Display display;

    public YesOrNoDialogue(String text, YesOrNoCallback c, Display d)
    {
        super("Question");

        callback = c;
        // The display is used only to show the internal-error alert.
        display = d;
        addCommand(yes_command);
        addCommand(no_command);
        setCommandListener(this);
        StringItem i = new StringItem(null, text);
        i.setLayout(StringItem.LAYOUT_CENTER | StringItem.LAYOUT_VCENTER);
        append(i);
    }

    public void commandAction(Command c, Displayable d)
    {
        if (c == no_command) {
            callback.gotAnswer(false);
        } else if (c == yes_command) {
            callback.gotAnswer(true);
        } else {
            MyAlert.show("Internal error", "Internal error. This can't happen.", display);
        }
    }
}
