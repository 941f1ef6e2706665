package com.renlerex.saf.plugins.java3dplugin.ui;

import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.vecmath.Color3f;

/**
 * A dialog for choosing the color and transparency of geometry.
 * 
 */
@ExtensionInterface
public class MaterialSettingDialog
    extends JDialog
{
    private static final long serialVersionUID = 1L;

    /**
     * Returned from getButton when the user does not confirm the selected paint color.
     */
    public static final int CANCEL_BUTTON = 0;

    /**
     * Returned from getButton when the user confirms the selected paint color.
     */
    public static final int OK_BUTTON = 1;

    /**
     * Returned from getButton when the user requests resetting the paint color.
     */
    public static final int RESET_BUTTON = 2;

    protected int button = CANCEL_BUTTON;
    private JPanel contentPanel = null;
    protected JPanel buttonPanel = null;
    private JButton okButton = null;
    private JButton cancelButton = null;
    private JPanel canvas = null;
    private GridBagConstraints canvasConstraints = null;
    private JTabbedPane colorChooserPanel = null;
    private JPanel colorPanel = null;
    private JPanel transparencyPanel = null;
    private JSlider transparencySlider = null;
    private JColorChooser chooser;

    /**
     * Creates a dialog owned by the given parent dialog.
     * 
     * @param owner  the parent dialog
     */
    public MaterialSettingDialog(JDialog owner)
    {

        super(owner);
        // This runs from the constructor, so any override of getTitleString or getButtonPanel runs
        // before the subclass's own field initializers.
        initializeDialog();
    }

    /**
     * Creates a dialog owned by the given parent frame.
     * 
     * @param owner  the parent frame
     */
    public MaterialSettingDialog(JFrame owner)
    {

        super(owner);
        initializeDialog();
    }

    protected String getTitleString()
    {
        return Java3dPlugin.getInstance().getResources().getString("MaterialSettingDialog.TITLE");
    }

    private void initializeDialog()
    {

        setTitle(getTitleString());
        // Because the dialog is modal, setVisible(true) blocks until a button hides it; the caller
        // then reads getButton.
        setModal(true);
        setContentPane(createContentPanel());
        pack();
    }

    /**
     * Shows or hides the dialog. Showing it resets the pressed button to
     * {@link #CANCEL_BUTTON}.
     * 
     * @param show  if true the dialog is displayed, otherwise it is hidden
     */
    @Override
    public void setVisible(boolean show)
    {

        if (show) {
            // Resetting here means that closing through the window frame reports CANCEL_BUTTON,
            // not the OK or reset left over from an earlier showing.
            button = CANCEL_BUTTON;
        }
        super.setVisible(show);
    }

    /**
     * Returns the button the user used to close the dialog.
     * 
     * @return  the cause of the termination of this dialog, one of the constant values
     *          {@link #CANCEL_BUTTON}, {@link #OK_BUTTON} or {@link #RESET_BUTTON}
     */
    public int getButton()
    {

        return button;
    }

    /**
     * Sets the material info to use in the dialog's color and transparency components.
     * 
     * @param materialInfo  the material info
     */
    public void setMaterialInfo(MaterialInfo materialInfo)
    {

        // setColor keeps the preview's current alpha and setTransparency keeps its RGB, so the two
        // calls can run in either order. A null materialInfo throws here.
        setColor(materialInfo.red, materialInfo.green, materialInfo.blue);
        setTransparency(materialInfo.transparency);
    }

    /**
     * Returns the material info used in the dialog's color and transparency component.
     * 
     * @return the material info
     */
    public MaterialInfo getMaterialInfo()
    {

        Color3f color = new Color3f();
        // Color3f takes only RGB from the Color, so the alpha is carried separately through
        // getTransparency.
        getColor(color);
        return new MaterialInfo(color, getTransparency());
    }

    /**
     * Returns the transparency of the color shown in the dialog. If the selected
     * color's opacity is 100%, the returned value is 0. If the color's opacity
     * is 0%, the returned value is 1.
     * 
     * @return the transparency of the paint color
     */
    public float getTransparency()
    {

        // Alpha 255 gives 0, alpha 0 gives 1, and alpha 128 gives about 0.498.
        return 1 - canvas.getForeground().getAlpha() / 255F;
    }

    /**
     * Returns the selected color. The color values in the parameter are set
     * to their respective values from the selected color.
     * 
     * @param colorOutput  the Color3f to set the values of
     */
    public void getColor(Color3f colorOutput)
    {

        Color color = canvas.getForeground();
        colorOutput.set(color);
    }

    /**
     * Returns the selected color as a java.awt.Color.
     * 
     * @return  the selected color.
     */
    public Color getColor()
    {

        return canvas.getForeground();
    }

    /**
     * Sets the transparency component of the color as a percentage between 0 and 100.
     * The larger the value, the more transparent.
     * 
     * @param percent  the percentage of overall transparency
     */
    public void setTransparency(int percent)
    {

        // The percent is divided as a float, so 50 becomes 0.5 and 150 is later clamped to 1.
        setTransparency(percent / 100f);
    }

    /**
     * Sets the transparency component of the color. Values are clamped to the range
     * from 0 to 1. The larger the value, the more transparent.
     * 
     * @param transparency  the ratio of overall transparency
     */
    public void setTransparency(float transparency)
    {

        // NaN passes both checks and casts to 0 below, so it shows as fully opaque.
        if (transparency < 0f) {
            transparency = 0f;
        } else if (transparency >= 1f) {
            transparency = 1f;
        }
        // Setting the slider fires its listener, which calls back in with the truncated percent.
        // That call sets the slider to the same value, so no further event fires. Because this
        // call writes the preview last, the alpha follows the exact value: 0.337 puts the slider
        // at 33 but leaves the alpha at 170.
        createTransparencySlider().setValue((int)(100 * transparency));

        Color old = canvas.getForeground();
        // For example, 0.5 gives 255 - 127 = 128.
        Color newColor = new Color(old.getRed(), old.getGreen(), old.getBlue(), 255 - (int)(transparency * 255));
        canvas.setForeground(newColor);
    }

    /**
     * Sets the color in the dialog. 
     * The transparency remains unchanged.
     * 
     * @param color  the new color
     */
    public void setColor(Color color)
    {

        // The chooser's change listener calls back into this method. The second chooser.setColor
        // passes the same color, so the loop stops there.
        chooser.setColor(color);
        // The alpha is read from the preview so that picking a color never changes the
        // transparency.
        int alpha = canvas.getForeground().getAlpha();
        canvas.setForeground(new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha));
    }

    /**
     * Sets the color in the dialog and leaves the transparency
     * unchanged.
     * 
     * @param red    the color's red component (0-255)
     * @param green  the color's green component (0-255)
     * @param blue   the color's blue component (0-255)
     */
    public void setColor(int red, int green, int blue)
    {

        // Color throws IllegalArgumentException for components outside 0-255.
        setColor(new Color(red, green, blue));
    }

    /**
     * Sets the color in the dialog without changing
     * the current transparency.
     * 
     * @param red    the color's red component (0-1)
     * @param green  the color's green component (0-1)
     * @param blue   the color's blue component (0-1)
     */
    public void setColor(float red, float green, float blue)
    {

        // Color throws IllegalArgumentException for components outside 0-1.
        setColor(new Color(red, green, blue));
    }

    /**
     * Grid layout: the color chooser sits at (0,0) and the transparency slider at (0,1). The
     * preview sits at (1,0) and spans both rows. The buttons fill row 2 across both columns. The
     * order of the add calls does not affect placement.
     */
    private JPanel createContentPanel()
    {

        if (contentPanel == null) {

            GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
            gridBagConstraints2.gridx = 0;
            gridBagConstraints2.gridy = 1;
            gridBagConstraints2.fill = GridBagConstraints.BOTH;
            gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints2.insets = new Insets(10, 10, 0, 0);

            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.weightx = 1d;
            gridBagConstraints.weighty = 1d;
            gridBagConstraints.insets = new Insets(10, 10, 0, 0);

            GridBagConstraints constraints = new GridBagConstraints();
            constraints.fill = GridBagConstraints.BOTH;
            constraints.gridx = 0;
            constraints.gridy = 2;
            constraints.gridwidth = 2;
            constraints.weightx = 1d;

            canvasConstraints = new GridBagConstraints();
            canvasConstraints.gridx = 1;
            canvasConstraints.gridy = 0;
            canvasConstraints.fill = GridBagConstraints.BOTH;
            canvasConstraints.weightx = 1d;
            canvasConstraints.weighty = 1d;
            canvasConstraints.insets = new Insets(10, 10, 0, 10);
            canvasConstraints.gridheight = 2;

            contentPanel = new JPanel();
            contentPanel.setLayout(new GridBagLayout());
            contentPanel.add(createColorPanel(), gridBagConstraints);

            JPanel canvasPanel = new JPanel(new BorderLayout());
            String panelName = Java3dPlugin.getInstance().getString("MaterialSettingDialog.PREVIEW");
            Border emptyBorder = BorderFactory.createTitledBorder(panelName);
            canvasPanel.setBorder(emptyBorder);
            canvasPanel.add(createCanvas(), BorderLayout.CENTER);
            contentPanel.add(canvasPanel, canvasConstraints);

            contentPanel.add(getButtonPanel(), constraints);
            contentPanel.add(createTransparencyPanel(), gridBagConstraints2);
        }
        return contentPanel;
    }

    protected JPanel getButtonPanel()
    {

        // PaintSettingDialog overrides this method, and both versions build the panel only once.
        if (buttonPanel == null) {
            GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
            gridBagConstraints1.insets = new Insets(10, 10, 10, 10);
            // The OK cell takes all the extra width and anchors east, so both buttons sit at the
            // right edge.
            gridBagConstraints1.anchor = GridBagConstraints.EAST;
            gridBagConstraints1.gridx = 0;
            gridBagConstraints1.gridy = 0;
            gridBagConstraints1.weightx = 1d;
            GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
            gridBagConstraints2.anchor = GridBagConstraints.EAST;
            gridBagConstraints2.insets = new Insets(10, 0, 10, 10);
            gridBagConstraints2.gridx = 1;
            gridBagConstraints2.gridy = 0;
            buttonPanel = new JPanel();
            buttonPanel.setLayout(new GridBagLayout());
            buttonPanel.add(getOkButton(), gridBagConstraints1);
            buttonPanel.add(getCancelButton(), gridBagConstraints2);
        }
        return buttonPanel;
    }

    protected JButton getOkButton()
    {

        if (okButton == null) {
            okButton = new JButton();

            String buttonText = Java3dPlugin.getInstance().getString("MaterialSettingDialog.OK");
            okButton.setText(buttonText);

            okButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                    button = OK_BUTTON;
                    setVisible(false);
                }
            });
        }
        return okButton;
    }

    protected JButton getCancelButton()
    {

        if (cancelButton == null) {
            cancelButton = new JButton();

            String buttonText = Java3dPlugin.getInstance().getString("MaterialSettingDialog.CANCEL");
            cancelButton.setText(buttonText);

            cancelButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                    button = CANCEL_BUTTON;
                    setVisible(false);
                }
            });
        }
        return cancelButton;
    }

    private JPanel createCanvas()
    {

        if (canvas == null) {

            canvas = new JPanel() {

                private static final long serialVersionUID = 1L;

                /**
                 * Paint a check board and draw the current color on a rectangle at the middle.
                 * 
                 * @see JComponent#paintComponent(Graphics)
                 */
                @Override
                protected void paintComponent(Graphics g)
                {

                    super.paintComponent(g);

                    int squareSize = 20;

                    // The extra column and row cover the partial square at the right and bottom
                    // edges. A width of 50 gives 3 columns covering 60 pixels.
                    int squareColumns = getWidth() / squareSize + 1;
                    int squareRows = getHeight() / squareSize + 1;

                    for (int i = 0; i < squareColumns; i++) {

                        for (int j = 0; j < squareRows; j++) {

                            // Cells where column plus row is even are light gray, which gives the
                            // checkerboard.
                            if ((i + j) % 2 == 0) {
                                g.setColor(Color.LIGHT_GRAY);
                            } else {
                                g.setColor(Color.WHITE);
                            }

                            g.fillRect(i * squareSize, j * squareSize, squareSize, squareSize);
                        }
                    }
                    // The foreground carries the alpha, so a transparent color lets the
                    // checkerboard show through the rectangle.
                    g.setColor(getForeground());
                    // The rectangle covers the middle two thirds. The division is integer, so a
                    // width of 100 gives x = 16 and a width of 66.
                    g.fillRect(getWidth() / 6, getHeight() / 6, getWidth() / 3 * 2, getHeight() / 3 * 2);
                }
            };
            canvas.setLayout(new BorderLayout());
            // This also creates the chooser, so chooser exists before any setColor call. The
            // preview is sized as a square as tall as the chooser tabs.
            int size = createColorChooserPanel().getPreferredSize().height;
            canvas.setPreferredSize(new Dimension(size, size));
        }
        return canvas;
    }

    private JTabbedPane createColorChooserPanel()
    {

        if (colorChooserPanel == null) {
            colorChooserPanel = new JTabbedPane();

            chooser = new JColorChooser();
            chooser.getSelectionModel().addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e)
                {
                    Color curColor = chooser.getColor();
                    // The selected RGB goes into the preview, and the preview's alpha is kept.
                    setColor(curColor.getRed(), curColor.getGreen(), curColor.getBlue());
                }
            });

            AbstractColorChooserPanel[] panels = chooser.getChooserPanels();
            // Tabs are ordered by the number of chooser panels. With exactly three panels, index 2
            // is shown as RGB and index 1 as HSB. With more, index 3 is RGB, 1 is HSV and 2 is
            // HSL, and any panels past index 3 are left out. With fewer than three panels, no tab
            // is added.
            if (panels.length == 3) {
                String swatches = Java3dPlugin.getInstance().getString("MaterialSettingDialog.SWATCHES");
                colorChooserPanel.addTab(swatches, panels[0]);
                colorChooserPanel.addTab("RGB", panels[2]);
                colorChooserPanel.addTab("HSB", panels[1]);
            } else if (panels.length >= 3) {
                String swatches = Java3dPlugin.getInstance().getString("MaterialSettingDialog.SWATCHES");
                colorChooserPanel.addTab(swatches, panels[0]);
                colorChooserPanel.addTab("RGB", panels[3]);
                colorChooserPanel.addTab("HSV", panels[1]);
                colorChooserPanel.addTab("HSL", panels[2]);
            }
        }
        return colorChooserPanel;
    }

    private JPanel createColorPanel()
    {

        if (colorPanel == null) {
            colorPanel = new JPanel();
            colorPanel.setLayout(new BorderLayout());

            String panelName = Java3dPlugin.getInstance().getString("MaterialSettingDialog.COLOR");
            colorPanel.setBorder(BorderFactory.createTitledBorder(panelName));
            colorPanel.setPreferredSize(new Dimension(700, 350));
            colorPanel.add(createColorChooserPanel(), BorderLayout.CENTER);
        }
        return colorPanel;
    }

    private JPanel createTransparencyPanel()
    {

        if (transparencyPanel == null) {
            transparencyPanel = new JPanel();
            transparencyPanel.setLayout(new BorderLayout());

            String transString =
                Java3dPlugin.getInstance().getResources().getString("MaterialSettingDialog.TRANSPARENCY");
            // The slider's 0-100 values are percentages, hence the " %" suffix.
            transparencyPanel.setBorder(BorderFactory.createTitledBorder(transString + " %"));
            transparencyPanel.add(createTransparencySlider(), BorderLayout.CENTER);
        }
        return transparencyPanel;
    }

    private JSlider createTransparencySlider()
    {

        if (transparencySlider == null) {
            transparencySlider = new JSlider();
            transparencySlider.setFocusable(false);
            transparencySlider.setMajorTickSpacing(10);
            transparencySlider.setPaintLabels(true);
            transparencySlider.setPaintTicks(true);
            // Swing's default slider range is 0-100, and 0 starts the preview fully opaque. The
            // listener is added after this call, so no event fires during setup.
            transparencySlider.setValue(0);
            transparencySlider.setMinorTickSpacing(5);
            transparencySlider.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e)
                {
                    // The slider value is an int percent, so this goes through
                    // setTransparency(int).
                    setTransparency(transparencySlider.getValue());
                }
            });
        }
        return transparencySlider;
    }
}
