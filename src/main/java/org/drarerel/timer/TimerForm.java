/*
 * Screen whose real content pane holds a title bar in the north (a back button for the given
 * command, then the title label) and an inner centre panel below it. getContentPane and the
 * overridden layout and component methods all redirect to that centre panel. This lets callers
 * such as Timer.buildUi set up their own regions under the title without touching the bar.
 */
package org.drarerel.timer;

import unnamed.Node;
import unnamed.MenuCommand;
import unnamed.Button;
import unnamed.Screen;
import unnamed.RegionLayout;
import unnamed.AxisLayout;
import unnamed.Layout;
import unnamed.Item;
import unnamed.Panel;

public final class TimerForm extends Screen
{
  private Panel centerPanel = new Panel();
  private Panel northPanel = new Panel(new AxisLayout(1));

  public TimerForm(String title, MenuCommand backCommand)
  {
    // super is used so these calls reach the real content pane; the overrides below would send
    // them into centerPanel instead.
    super.getContentPane().setLayout( new RegionLayout() );
    super.getContentPane().addComponentAt("Center", centerPanel);
    super.getContentPane().addComponentAt("North",northPanel);
    Button titleLabel = new Button(title);
    northPanel.getStyle().setPadding(0,0,0,0);
    northPanel.getStyle().setMargin(0,0,0,0);
    titleLabel.setStyleName("TitleLabel");
    titleLabel.getStyle().setPadding(0,0,0,0);
    titleLabel.getStyle().setMargin(0,0,40,0);
    titleLabel.getStyle().setTextAlignment(0);
    northPanel.setStyleName("Title");

    Item backButton = new Item(backCommand);
    backButton.setStyleName("BackButton");
    backButton.setPreferredHeight(29);
    northPanel.addComponent(backButton);
    northPanel.addComponent(titleLabel);
  }

  // Content added to this screen goes into the panel below the title bar.
  public Panel getContentPane()
  {
    return centerPanel;
  }

  public void removeAll()
  {
    centerPanel.removeAll();
  }

  public void setLayout(Layout layout)
  {
    centerPanel.setLayout(layout);
  }

  public void addComponent(Node item)
  {
    centerPanel.addComponent(item);
  }

  public void addComponentAt(Object constraints, Node item)
  {
    centerPanel.addComponentAt(constraints,item);
  }

  public void removeComponent(Node item)
  {
    centerPanel.removeComponent(item);
  }
}
