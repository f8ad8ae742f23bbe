/*
 * Checks, on the emulated phone, that CriteriaForm edits the very Criteria object that
 * PreferencesForm opens the GPS with. Save writes the fields back and returns, Reset restores the
 * last saved values, and Back drops unsaved edits. An empty number field on Save raises a
 * NumberFormatException alert and leaves the criteria unchanged.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.TextField;
import javax.microedition.location.Criteria;

import org.junit.Test;

/**
 * Job 3: the GPS criteria that 'Start listening' opens the GPS with.
 */
public class CriteriaFormTest
{
  @Test
  public void save_writes_back_leaves_reset_reloads_and_an_empty_field_alerts() throws Exception
  {
    Phone.start();
    PreferencesForm preferences_form = (PreferencesForm)Phone.current();
    // Read by reflection, so the assertions look at the same object CriteriaForm edits.
    Criteria criteria = (Criteria)Phone.field(preferences_form, "criteria").get(preferences_form);
    Phone.command(preferences_form, "Criteria");
    Phone.await(() -> Phone.current() instanceof CriteriaForm);
    CriteriaForm form = (CriteriaForm)Phone.current();
    ((TextField)form.get(0)).setString("25");
    ((TextField)form.get(2)).setString("1.5");
    ((ChoiceGroup)form.get(3)).setSelectedIndex(2, true);
    ((ChoiceGroup)form.get(4)).setSelectedIndex(0, false);
    Phone.command(form, "Save");
    Phone.await(() -> Phone.current() == preferences_form);
    assertEquals(25, criteria.getHorizontalAccuracy());
    // "1.5" typed in field 2 becomes 1500, so that field is in seconds while the criteria hold
    // milliseconds.
    assertEquals(1500, criteria.getPreferredResponseTime());
    // Entry 2 of group 3 maps to the medium power level.
    assertEquals(Criteria.POWER_USAGE_MEDIUM, criteria.getPreferredPowerConsumption());
    assertEquals(false, criteria.isAllowedToCost());

    Phone.command(preferences_form, "Criteria");
    Phone.await(() -> Phone.current() instanceof CriteriaForm);
    CriteriaForm again = (CriteriaForm)Phone.current();
    assertEquals("1.5", ((TextField)again.get(2)).getString());
    ((TextField)again.get(0)).setString("99");
    Phone.command(again, "Reset");
    // Reset gives back 25, the value saved earlier, not the default.
    assertEquals("25", ((TextField)again.get(0)).getString());
    ((TextField)again.get(0)).setString("99");
    Phone.command(again, "Back");
    Phone.await(() -> Phone.current() == preferences_form);
    // The 99 typed before Back never reached the criteria.
    assertEquals(25, criteria.getHorizontalAccuracy());

    Phone.command(preferences_form, "Criteria");
    Phone.await(() -> Phone.current() instanceof CriteriaForm);
    form = (CriteriaForm)Phone.current();
    ((TextField)form.get(0)).setString("30");
    ((TextField)form.get(2)).setString("");
    Phone.command(form, "Save");
    Phone.await(() -> "NumberFormatException".equals(Phone.current().getTitle()));
    // The short pause shows that the alert stays up rather than giving way to another screen at
    // once.
    Thread.sleep(100);
    assertEquals("NumberFormatException", Phone.current().getTitle());
    // Field 0 held "30", yet nothing was written, because one bad field stops the whole save.
    assertEquals(25, criteria.getHorizontalAccuracy());
  }
}
