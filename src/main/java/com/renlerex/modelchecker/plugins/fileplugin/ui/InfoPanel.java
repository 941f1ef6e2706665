/*
 * Shows application, license, system, memory, optional font and 3D-engine details as a two-column
 * grid, with a button that copies the same text to the clipboard. collectInfo produces id/text
 * pairs. populate turns certain ids into bold headings and the rest into a label plus a read-only
 * text field, looking up each label as InfoPanel.<id> and falling back to the raw id. Contents are
 * built only when the panel becomes showing, and rebuilt on each later showing, so memory and
 * license values reflect the moment of display.
 */
package com.renlerex.modelchecker.plugins.fileplugin.ui;

import com.renlerex.modelchecker.plugins.fileplugin.FilePlugin;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.redox.Session;
import com.renlerex.sae.ui.Colors;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ExtensionHandler;
import com.renlerex.saf.core.SMPProductInfo;
import com.renlerex.saf.core.ui.PerspectivePanel;
import com.renlerex.saf.plugins.java3dplugin.Engine;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.smp.license.License;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

@ExtensionInterface
public final class InfoPanel extends JPanel implements ClipboardOwner, HierarchyListener
{
    /**
     * One shared instance serves as a blank spacer row. Its empty id gets no label text and adds
     * only a newline to the copied text.
     */
    private static final String[] emptyRow = new String[] { "", "" };

    private static final Color background = Colors.getColor("FileViewPanel.card.background");

    private static final long serialVersionUID = 4892013893421577311L;

    /**
     * Read once when the class loads. Only the system property list_fonts set to "true", in any
     * case, turns on the fonts section.
     */
    private static final boolean listFonts = Boolean.getBoolean("list_fonts");

    public InfoPanel()
    {
        super(new GridBagLayout());
        setBackground(background);
        // The panel listens to its own hierarchy events; nothing is built until hierarchyChanged
        // sees it showing.
        addHierarchyListener(this);
        setName("INFO");
    }

    private void populate()
    {
        // Previous contents are removed so that each new showing replaces the grid rather than
        // adding another one.
        removeAll();

        FilePlugin filePlugin = FilePlugin.getInstance();
        ResourceBundle bundle = filePlugin.getResources();

        String[][] rows = collectInfo();

        JPanel rowPanel = new JPanel(new GridBagLayout());
        rowPanel.setBackground(background);

        StringBuilder allInfo = new StringBuilder();

        // Headings span both columns. Before each heading, its gridy is moved to the current row.
        GridBagConstraints c1 = new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);

        rowPanel.add(createHeading(bundle.getString("InfoPanel.ApplicationInformation")), c1);

        // Labels go in column 0 and values in column 1, which takes most of the width and is
        // indented 50 pixels. Both gridy counters always advance together.
        GridBagConstraints cTextLabel = new GridBagConstraints(0, 1, 1, 1, 0.1, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0);
        GridBagConstraints cTextComponent = new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 50, 0, 0), 0, 0);

        for (String[] idAndText : rows) {
            String id = idAndText[0];
            String text = idAndText[1];

            // The Operating-System and 3D-Mode rows get a heading inserted above them and are
            // still shown as rows. The Extensions and System-Fonts rows below are only markers and
            // are skipped with continue after their heading.
            if ("Operating-System".equals(id)) {
                c1.gridy = cTextLabel.gridy;
                rowPanel.add(createHeading(bundle.getString("InfoPanel.SystemInformation")), c1);
                cTextLabel.gridy++;
                cTextComponent.gridy++;
            } else if ("3D-Mode".equals(id)) {
                c1.gridy = cTextLabel.gridy;
                rowPanel.add(createHeading(bundle.getString("InfoPanel.3DInformation")), c1);
                cTextLabel.gridy++;
                cTextComponent.gridy++;
            } else if ("InfoPanel.Extensions".equals(id)
                && LicenseRequirement.EXTENSIONS_VIEW.isSatisfied()) {
                c1.gridy = cTextLabel.gridy;
                rowPanel.add(createHeading(bundle.getString("InfoPanel.Extensions")), c1);
                cTextLabel.gridy++;
                cTextComponent.gridy++;
                continue;
            } else if ("System-Fonts".equals(id)) {
                c1.gridy = cTextLabel.gridy;
                rowPanel.add(createHeading(bundle.getString("InfoPanel.SystemFonts")), c1);
                cTextLabel.gridy++;
                cTextComponent.gridy++;
                continue;
            }

            JLabel propertyL = new JLabel();
            propertyL.setBackground(background);
            if (!id.isEmpty()) {
                try {
                    // A missing key throws and falls back to the raw id. For example, an extension
                    // product name with no InfoPanel entry is shown as is.
                    propertyL.setText(bundle.getString("InfoPanel." + id));
                } catch (Exception ex) {
                    propertyL.setText(id);
                }
            }

            JTextField valueTF = new JTextField(text);
            valueTF.setEditable(false);
            valueTF.setBorder(null);
            valueTF.setBackground(background);

            rowPanel.add(propertyL, cTextLabel);

            rowPanel.add(valueTF, cTextComponent);

            cTextLabel.gridy++;
            cTextComponent.gridy++;

            // Headings are left out of the copied text. Rows with an empty id contribute only a
            // newline, which gives blank lines between the sections.
            if (!id.isEmpty()) {
                allInfo.append(propertyL.getText() + ": " + valueTF.getText());
            }
            allInfo.append("\n");
        }

        // A weighted empty label below the last row takes the spare height, so the rows stay at
        // the top of the scroll area.
        cTextLabel.weighty = 1;
        rowPanel.add(new JLabel(), cTextLabel);

        // The text is captured once per populate, so the button copies the values from when the
        // panel was last shown, not fresh ones.
        String stringToClipboard = allInfo.toString();

        JButton copyInfoButton =
            new JButton(bundle.getString("InfoPanel.COPY_TO_CLIPBOARD"));
        copyInfoButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent)
            {
                // Passes this panel as the clipboard owner; its lostOwnership callback ignores
                // losing ownership.
                Utils.copyToClipboard(stringToClipboard, InfoPanel.this);
            }
        });

        setLayout(new GridBagLayout());

        // The copy button sits in row 1 with no vertical weight, below the scroll pane in row 0,
        // which takes all the extra space.
        add(copyInfoButton, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));

        JScrollPane scrollPane = new JScrollPane(rowPanel);
        scrollPane.setBorder(null);
        add(scrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.BOTH, new Insets(10, 10, 0, 10), 0, 0));
    }

    private JLabel createHeading(String heading)
    {
        JLabel jLabel = new JLabel(heading);
        Font font = jLabel.getFont();
        jLabel.setFont(font.deriveFont(Font.BOLD, font.getSize() + 2));
        jLabel.setForeground(PerspectivePanel.VIEW_TEXT_COLOR);
        return jLabel;
    }

    private String getLicenseType()
    {
        // Checks run in order, so the first match wins. A trial license that is also offline
        // reports Trial, and only non-trial, online, non-Anywhere licenses report Floating. The
        // result is looked up as InfoPanel.License.<type>.
        License license = Session.getLicense();
        String licenseType;

        if (license.isTrial()) {
            licenseType = "Trial";
        } else if (Session.isOfflineLicenseActive()) {
            licenseType = "Offline";
        } else if ("Anywhere".equals(license.getProduct())) {
            licenseType = "Anywhere";
        } else {
            licenseType = "Floating";
        }

        return FilePlugin.getInstance().getResources().getString("InfoPanel.License." + licenseType);
    }

    private String[][] collectInfo()
    {
        ArrayList<String[]> rows = new ArrayList<String[]>();

        rows.add(new String[] { "Specification-Title", Session.getLicense().getProductName() });
        String organizationName = Session.getOrganizationName();
        // The organization row is omitted when the name is null or empty.
        if (organizationName != null && !organizationName.isEmpty()) {
            rows.add(new String[] { "Organization", organizationName });
        }
        rows.add(new String[] { "License-Type", getLicenseType() });
        // The vendor and patent values are constants rather than values read from the license.
        rows.add(new String[] { "Specification-Vendor", "Example Vendor Corp." });
        rows.add(new String[] { "Patents", "US 9,639,516 B2" });
        rows.add(new String[] { "Build-Number", Application.getBuildNumber() });
        rows.add(new String[] { "Timestamp", Application.getTimestamp() });
        rows.add(new String[] { "Application-Path", Application.getApplicationPath() });

        // Extensions are listed only when the license allows the extensions view and at least one
        // product exists. They appear as a spacer row, a marker row, then one name/version row per
        // product.
        if (LicenseRequirement.EXTENSIONS_VIEW.isSatisfied()) {
            Collection<SMPProductInfo> products = ExtensionHandler.getInstance().getProducts();

            if (products != null && !products.isEmpty()) {
                rows.add(emptyRow);
                rows.add(new String[] { "InfoPanel.Extensions", "" });
                for (SMPProductInfo info : products) {
                    rows.add(new String[] { info.getName(), info.getVersionNumber() });
                }
            }
        }
        rows.add(emptyRow);

        StringBuilder osIdentifierAndArchitecture = new StringBuilder();
        // Each part is followed by a space, so the value ends with a trailing space.
        osIdentifierAndArchitecture.append(System.getProperty("os.name")).append(" ");
        osIdentifierAndArchitecture.append(System.getProperty("os.version")).append(" ");
        osIdentifierAndArchitecture.append(System.getProperty("os.arch")).append(" ");
        rows.add(new String[] { "Operating-System", osIdentifierAndArchitecture.toString() });

        String javaVersion = System.getProperty("java.version");

        // Add 64-bit (or 32-bit) information
        String arch = System.getProperty("sun.arch.data.model");
        if (arch != null) {
            javaVersion += " " + arch + "-bit";
        }

        rows.add(new String[] { "Java-Version", javaVersion });
        rows.add(new String[] { "Java-Virtual-Machine",
            System.getProperty("java.vm.name") + " " + System.getProperty("java.vm.version") });
        // Dividing by 1048576 (1024 × 1024) turns bytes into whole megabytes and truncates the
        // remainder. For example, 536870912 bytes shows as 512M. Used memory is total minus free.
        rows.add(new String[] { "Max-Memory",
            Long.toString(Runtime.getRuntime().maxMemory() / 1048576L) + "M" });
        rows.add(new String[] { "Used-Memory",
            Long.toString((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory())
                / 1048576L) + "M" });

        addSystemFonts(rows);
        rows.add(emptyRow);

        Engine currentEngineAvailable = Java3dPlugin.getInstance().getEngine();
        rows.add(new String[] { "3D-Mode", currentEngineAvailable.getMode().toString() });
        // The engine appends its own rows after the 3D-Mode row, so they appear under the 3D
        // heading.
        currentEngineAvailable.getInfo(rows);

        return rows.toArray(new String[rows.size()][]);
    }

    private void addSystemFonts(ArrayList<String[]> rows)
    {
        if (listFonts) {
            rows.add(emptyRow);
            rows.add(new String[] { "System-Fonts", "" });
            UIDefaults defaults = UIManager.getLookAndFeelDefaults();
            // Keeps look-and-feel defaults whose key text contains lowercase "font" and whose
            // value is not null, for example "Label.font". They are listed in the defaults'
            // key-set order.
            for (Object key : defaults.keySet()) {
                Object value = defaults.get(key);
                if (key.toString().contains("font") && value != null) {
                    rows.add(new String[] { key.toString(), value.toString() });
                }
            }
        }
    }

    @Override
    public void lostOwnership(Clipboard clipboard, Transferable transferable)
    {
        // Do nothing
    }

    @Override
    public void hierarchyChanged(HierarchyEvent hierarchyEvent)
    {
        // Only a change in showing state that leaves the panel visible triggers a rebuild; hiding
        // the panel and other hierarchy changes are ignored.
        if ((hierarchyEvent.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && isShowing()) {
            populate();
        }
    }
}
