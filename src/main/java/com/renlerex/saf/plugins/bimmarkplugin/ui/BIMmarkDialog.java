/*
 * Modal dialog that computes a BIMmark result for the checking plugin's current constraint model
 * and submits it to a web service. The Run button drives a two-phase flow keyed on the bimMarkData
 * field. While that field is null, a click scores the model through BIMmarkWorker and
 * prepareSubmission, which store the data and relabel the button Submit. Once it is set, a click
 * calls submit, which posts the data with its checksum and, on a recognised reply, opens the
 * returned link in a browser. The Results panel fields are read at scoring time, so only edits
 * made before the first click end up in the submission.
 */
package com.renlerex.saf.plugins.bimmarkplugin.ui;

import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.greenox.ConstraintResultsEnumeration;
import com.renlerex.sae.redox.Session;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.ui.SwingWorker;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.BrowserLauncher;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.bimmarkplugin.BIMmarkData;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.modelfactory.ProductModelFactory;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

@ExtensionInterface
public class BIMmarkDialog extends JDialog {

    /**
     * Wraps prepareSubmission so that runBIMMark can hand the work to the worker's start when
     * asked to run asynchronously; the model is captured when the worker is created.
     */
    private class BIMmarkWorker extends SwingWorker {
        private final ConstraintModel model;

        private BIMmarkWorker(ConstraintModel model) {
            super("BIMmark");
            this.model = model;
        }

        @Override
        public Object construct() {
            prepareSubmission(model);
            return null;
        }
    }

    private static final long serialVersionUID = 1L;
    private JPanel jContentPane = null;
    private JButton closeButton = null;
    private JButton runButton = null;
    private JProgressBar progressBar = null;
    private JPanel controlPanel = null;
    private JLabel progressLabel = null;
    private JLabel logoLabel = null;
    private JLabel marksLabel = null;
    /**
     * Null until a successful scoring; whether it is set decides if Run scores or submits.
     */
    private BIMmarkData bimMarkData = null;
    private JPanel resultPanel = null;
    private JLabel modelIdLabel = null;
    private JLabel userIdLabel = null;
    private JTextField modelIdTextField = null;
    private JTextField userIdTextField = null;
    private JLabel cadLabel = null;
    private JLabel cadFieldLabel = null;
    /**
     * Finds a line containing an anchor labelled BIMmark Submit OK; group 1 captures its href,
     * which submit returns as the result link.
     */
    private static final Pattern submitResultPattern = Pattern.compile(".*<a href=\"(.+)\">BIMmark Submit OK</a>.*");

    /**
     * Creates the dialog centered on the given frame.
     */
    public BIMmarkDialog(Frame frame) {
        // initialize sets the size and builds the layout before centring, so Ui.centerInContainer
        // knows the dialog's dimensions.
        super(frame);
        initialize();
        Ui.centerInContainer(this, frame);
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        this.setSize(300, 300);
        // Because the dialog is modal, showing it blocks input to its owner until Close hides it.
        this.setModal(true);
        this.setTitle("BIMmark 2007");
        this.setContentPane(getMainPanel());
    }

    /**
     * This method initializes jContentPane
     *
     * @return javax.swing.JPanel
     */
    private JPanel getMainPanel() {
        // Built once and cached. Row 0 holds the control panel and row 1 the results panel, both
        // spanning two columns; row 2 holds the Run and Close buttons.
        if (jContentPane == null) {

            GridBagConstraints resultConstraints = new GridBagConstraints();
            resultConstraints.gridx = 0;
            resultConstraints.anchor = GridBagConstraints.NORTHWEST;
            resultConstraints.insets = new Insets(10, 10, 0, 10);
            resultConstraints.weightx = 1;
            resultConstraints.weighty = 1;
            resultConstraints.fill = GridBagConstraints.BOTH;
            resultConstraints.ipadx = 0;
            resultConstraints.gridwidth = 2;
            resultConstraints.gridy = 1;

            GridBagConstraints controlConstraints = new GridBagConstraints();
            controlConstraints.gridx = 0;
            controlConstraints.anchor = GridBagConstraints.NORTHWEST;
            controlConstraints.fill = GridBagConstraints.BOTH;
            controlConstraints.weightx = 1;
            controlConstraints.weighty = 1;
            controlConstraints.insets = new Insets(10, 10, 0, 10);
            controlConstraints.gridwidth = 2;
            controlConstraints.gridy = 0;

            GridBagConstraints runButtonConstraints = new GridBagConstraints();
            runButtonConstraints.gridx = 0;
            runButtonConstraints.anchor = GridBagConstraints.NORTHEAST;
            runButtonConstraints.insets = new Insets(10, 10, 10, 0);
            // Giving the Run button all the spare width while anchoring it northeast keeps both
            // buttons pushed to the right edge.
            runButtonConstraints.weightx = 1.0;
            runButtonConstraints.gridy = 2;

            GridBagConstraints closeButtonConstraints = new GridBagConstraints();
            closeButtonConstraints.gridx = 1;
            closeButtonConstraints.anchor = GridBagConstraints.NORTHEAST;
            closeButtonConstraints.insets = new Insets(10, 10, 10, 10);
            closeButtonConstraints.gridy = 2;

            jContentPane = new JPanel();
            jContentPane.setLayout(new GridBagLayout());
            jContentPane.add(getCloseButton(), closeButtonConstraints);
            jContentPane.add(getRunButton(), runButtonConstraints);
            jContentPane.add(getControlPanel(), controlConstraints);
            jContentPane.add(getResultPanel(), resultConstraints);
        }
        return jContentPane;
    }

    /**
     * This method initializes closeButton
     *
     * @return javax.swing.JButton
     */
    private JButton getCloseButton() {
        if (closeButton == null) {
            closeButton = new JButton();
            closeButton.setText("Close");
            closeButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Hides rather than disposes, so this instance and any computed data stay
                    // intact if it is shown again.
                    BIMmarkDialog.this.setVisible(false);
                }
            });
        }
        return closeButton;
    }

    /**
     * This method initializes runButton
     *
     * @return javax.swing.JButton
     */
    private JButton getRunButton() {
        if (runButton == null) {
            runButton = new JButton();
            runButton.setText("Run");
            runButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(final java.awt.event.ActionEvent e) {
                    // The first click computes the data asynchronously. The button reads Submit
                    // only once prepareSubmission has stored a result, so a model whose check ends
                    // in ERROR keeps the button on Run.
                    if (bimMarkData == null) {
                        runBIMMark(true);
                    } else {
                        // submit returns null after showing its own error dialog, so nothing is
                        // opened in that case; a browser launch failure is only printed.
                        String url = submit();
                        if (url != null) {
                            try {
                                BrowserLauncher.openURL(url);
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
        return runButton;
    }

    /**
     * This method initializes progressBar
     *
     * @return javax.swing.JProgressBar
     */
    private JProgressBar getProgressBar() {
        if (progressBar == null) {
            progressBar = new JProgressBar();
        }
        return progressBar;
    }

    /**
     * This method initializes controlPanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getControlPanel() {
        // Column 1 stacks the title label, the marks label and the progress label in rows 0 to 2;
        // the progress bar spans both columns in row 3.
        if (controlPanel == null) {

            GridBagConstraints marksLabelConstraints = new GridBagConstraints();
            marksLabelConstraints.gridx = 1;
            marksLabelConstraints.fill = GridBagConstraints.BOTH;
            marksLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
            marksLabelConstraints.insets = new Insets(10, 0, 0, 0);
            marksLabelConstraints.weightx = 1;
            marksLabelConstraints.weighty = 1;
            marksLabelConstraints.gridy = 1;

            marksLabel = new JLabel();
            marksLabel.setText("-");
            marksLabel.setHorizontalAlignment(SwingConstants.CENTER);
            marksLabel.setFont(new Font("Dialog", Font.BOLD, 24));

            GridBagConstraints logoLabelConstraints = new GridBagConstraints();
            logoLabelConstraints.gridx = 1;
            logoLabelConstraints.fill = GridBagConstraints.BOTH;
            logoLabelConstraints.weightx = 1;
            logoLabelConstraints.weighty = 1;
            logoLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
            logoLabelConstraints.gridy = 0;

            logoLabel = new JLabel();
            logoLabel.setText("BIMmarks");
            logoLabel.setHorizontalAlignment(SwingConstants.CENTER);
            logoLabel.setFont(new Font("Dialog", Font.BOLD, 24));
            logoLabel.setForeground(new Color(0, 0, 153));

            GridBagConstraints progressLabelConstraints = new GridBagConstraints();
            progressLabelConstraints.gridx = 1;
            progressLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
            progressLabelConstraints.insets = new Insets(10, 0, 0, 0);
            progressLabelConstraints.fill = GridBagConstraints.VERTICAL;
            progressLabelConstraints.gridy = 2;

            progressLabel = new JLabel();
            progressLabel.setText("Progress:");

            GridBagConstraints progressBarConstraints = new GridBagConstraints();
            progressBarConstraints.anchor = GridBagConstraints.NORTHWEST;
            progressBarConstraints.insets = new Insets(5, 0, 0, 0);
            progressBarConstraints.gridwidth = 2;
            progressBarConstraints.gridx = 0;
            progressBarConstraints.gridy = 3;
            progressBarConstraints.weightx = 1;
            progressBarConstraints.fill = GridBagConstraints.HORIZONTAL;

            controlPanel = new JPanel();
            controlPanel.setLayout(new GridBagLayout());
            controlPanel.add(getProgressBar(), progressBarConstraints);
            controlPanel.add(progressLabel, progressLabelConstraints);
            controlPanel.add(logoLabel, logoLabelConstraints);
            controlPanel.add(marksLabel, marksLabelConstraints);
        }
        return controlPanel;
    }

    /**
     * This method initializes resultPanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getResultPanel() {
        // Three label and value rows: model alias, user alias and the model application, the last
        // derived from the first SModel.
        if (resultPanel == null) {

            GridBagConstraints cadFieldConstraints = new GridBagConstraints();
            cadFieldConstraints.gridx = 1;
            cadFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
            cadFieldConstraints.weightx = 1;
            cadFieldConstraints.insets = new Insets(5, 10, 0, 10);
            cadFieldConstraints.anchor = GridBagConstraints.NORTHWEST;
            cadFieldConstraints.gridy = 2;

            cadFieldLabel = new JLabel();
            // This text becomes the application field of the submission, so the label must exist
            // before prepareSubmission runs; the constructor ensures that through getMainPanel.
            cadFieldLabel.setText(IdentificationType.APPLICATION.getStringValue(getFirstSModel()));

            GridBagConstraints cadLabelConstraints = new GridBagConstraints();
            cadLabelConstraints.gridx = 0;
            cadLabelConstraints.insets = new Insets(5, 10, 0, 0);
            cadLabelConstraints.anchor = GridBagConstraints.WEST;
            cadLabelConstraints.gridy = 2;

            cadLabel = new JLabel();
            cadLabel.setText("Model Application");

            GridBagConstraints userIdTextFieldConstraints = new GridBagConstraints();
            userIdTextFieldConstraints.fill = GridBagConstraints.BOTH;
            userIdTextFieldConstraints.gridy = 1;
            userIdTextFieldConstraints.weightx = 1;
            userIdTextFieldConstraints.anchor = GridBagConstraints.NORTHWEST;
            userIdTextFieldConstraints.insets = new Insets(5, 10, 0, 10);
            userIdTextFieldConstraints.gridx = 1;

            GridBagConstraints modelIdLabelConstraints = new GridBagConstraints();
            modelIdLabelConstraints.gridx = 0;
            modelIdLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
            modelIdLabelConstraints.insets = new Insets(10, 10, 0, 0);
            modelIdLabelConstraints.gridy = 0;

            GridBagConstraints modelIdTextFieldConstraints = new GridBagConstraints();
            modelIdTextFieldConstraints.fill = GridBagConstraints.BOTH;
            modelIdTextFieldConstraints.gridy = 0;
            modelIdTextFieldConstraints.weightx = 1;
            modelIdTextFieldConstraints.insets = new Insets(10, 10, 0, 10);
            modelIdTextFieldConstraints.anchor = GridBagConstraints.NORTHWEST;
            modelIdTextFieldConstraints.gridx = 1;

            GridBagConstraints userIdLabelConstraints = new GridBagConstraints();
            userIdLabelConstraints.gridx = 0;
            userIdLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
            userIdLabelConstraints.insets = new Insets(5, 10, 0, 0);
            userIdLabelConstraints.gridy = 1;

            userIdLabel = new JLabel();
            userIdLabel.setText("User Alias");

            modelIdLabel = new JLabel();
            modelIdLabel.setText("Model Alias");

            resultPanel = new JPanel();
            resultPanel.setLayout(new GridBagLayout());
            resultPanel.setBorder(BorderFactory.createTitledBorder("Results"));
            resultPanel.add(modelIdLabel, modelIdLabelConstraints);
            resultPanel.add(userIdLabel, userIdLabelConstraints);
            resultPanel.add(getModelIdTextField(), modelIdTextFieldConstraints);
            resultPanel.add(getUserIdTextField(), userIdTextFieldConstraints);
            resultPanel.add(cadLabel, cadLabelConstraints);
            resultPanel.add(cadFieldLabel, cadFieldConstraints);
        }
        return resultPanel;
    }

    /**
     * This method initializes modelIdTextField
     *
     * @return javax.swing.JTextField
     */
    private JTextField getModelIdTextField() {
        // Pre-filled with the first SModel's name and left empty when no product model is loaded.
        if (modelIdTextField == null) {
            modelIdTextField = new JTextField();
            SModel model = getFirstSModel();
            if (model != null) {
                modelIdTextField.setText(model.getName());
            }
        }
        return modelIdTextField;
    }

    /**
     * This method initializes userIdTextField
     *
     * @return javax.swing.JTextField
     */
    private JTextField getUserIdTextField() {
        if (userIdTextField == null) {
            userIdTextField = new JTextField();
            // Pre-filled with the session's user name; like the model alias, it is read only when
            // scoring runs.
            userIdTextField.setText(Session.getUserName());
        }
        return userIdTextField;
    }

    /**
     * Does nothing when the checking plugin has no current model. With async false, the scoring
     * runs in the calling thread before this method returns.
     */
    public void runBIMMark(final boolean async) {

        CheckingPlugin checkingPlugin = CheckingPlugin.getInstance();
        final ConstraintModel currentModel = checkingPlugin.getCurrentModel();

        if (currentModel != null) {
            if (async) {
                // The worker receives the model fetched here, not whatever is current when it
                // later runs.
                BIMmarkWorker bw = new BIMmarkWorker(currentModel);
                bw.start();
            } else {
                prepareSubmission(currentModel);
            }
        }

    }

    /**
     * Returns the first SModel entity inside the factory's model. It falls back to the top-level
     * model when that contains none, and returns null when no model is loaded.
     */
    private static SModel getFirstSModel() {
        SModel model = ProductModelFactory.getInstance().getModel();
        if (model != null) {
            Enumeration modelEnu = model.getEntities(SModel.class);

            if (modelEnu.hasMoreElements()) {
                model = (SModel) modelEnu.nextElement();
            }
        }
        return model;
    }

    private void prepareSubmission(final ConstraintModel currentModel) {

        // Runs the checking plugin's check first when the model is unchecked, so scores exist
        // before they are summed.
        if (!currentModel.isChecked()) {
            CheckingPlugin.getInstance().check();
        }

        // Run model summary
        if (currentModel.getResult() != ConstraintResultsEnumeration.ERROR) {

            // Reached only when the check result is not ERROR; otherwise bimMarkData keeps its
            // previous value and the button keeps its label.
            ArrayList arrayList = new ArrayList();
            // Produces one mark per ConstraintModel entity under the current model, named by its
            // display name.
            Enumeration en = currentModel.getEntities(ConstraintModel.class, Utils.ACCEPT_ALL_FILTER, false);
            while (en.hasMoreElements()) {
                ConstraintModel cm = (ConstraintModel) en.nextElement();
                // An empty constraint list gives score 0 and weight 0, which prints as NaN in the
                // mark text.
                Constraint[] cl = cm.findAll(Constraint.class);
                double score = 0;
                double weight = 0;
                // Each constraint counts by its score ratio: scores 0.8 and 0.5 with ratios 2 and
                // 1 give score 2.1 and weight 3, printed later as 0.7.
                for (int i = 0; i < cl.length; i++) {
                    score += cl[i].getScore() * cl[i].getScoreRatio();
                    weight += cl[i].getScoreRatio();
                }
                String name = cm.getDisplayName();
                arrayList.add(new BIMmarkData.BIMmarks(score, weight, name));
            }

            String version = Application.getApplication().getVersionNumber();
            String buildNumber = Application.getApplication().getBuildNumber();
            // Read from the label rather than recomputed, so it matches what the dialog shows.
            String appName = cadFieldLabel.getText();
            BIMmarkData.BIMmarks[] marks = (BIMmarkData.BIMmarks[]) arrayList.toArray(new BIMmarkData.BIMmarks[arrayList
                    .size()]);
            // The text fields are read here. Values typed after scoring are not sent, since later
            // clicks submit the stored data.
            String modelId = getModelIdTextField().getText();
            String userId = getUserIdTextField().getText();

            // The protocol field is fixed to "proto"; the remaining strings come from the
            // application and from the two text fields at this moment.
            bimMarkData = new BIMmarkData("proto", version, buildNumber, appName, modelId, userId, marks);

            // The new label reflects the switch in the Run button's handler, which from now on
            // submits instead of scoring.
            getRunButton().setText("Submit");
        }
    }

    @SuppressFBWarnings(value = "DM_DEFAULT_ENCODING", justification = "Keep default encoding system dependent")
    public String submit() {

        String result = null;

        // Without prepared data, nothing is sent and null is returned with no message.
        if (bimMarkData != null) {
            String errorMessage = null;

            try {
                String data = bimMarkData.toString();
                String md5 = bimMarkData.getChecksum();

                // Construct data
                String query = URLEncoder.encode("data", "UTF-8") + "=" + URLEncoder.encode(data, "UTF-8");
                // The body is form-encoded: data carries the toString text and bmcm the checksum.
                // Both are URL-encoded as UTF-8, which leaves only ASCII characters for the
                // writer.
                query += "&" + URLEncoder.encode("bmcm", "UTF-8") + "=" + URLEncoder.encode(md5, "UTF-8");

                // Send data
                URL url = new URL("http://submit.example/bimmark/index.php?option=com_bimmark");
                // Opening the connection does not yet contact the server; the request goes out
                // when the output stream is requested.
                URLConnection conn = url.openConnection();
                // Enabling output makes the HTTP connection send the query as a POST body.
                conn.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(query);
                // Flushing pushes the body out before getInputStream requests the reply.
                wr.flush();

                // Get the response
                BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line, url2 = null;
                // Every reply line is echoed to standard output until the first match; the last
                // group, here the only one, is the link.
                while ((line = rd.readLine()) != null) {
                    Matcher m = submitResultPattern.matcher(line);
                    System.out.println(line);
                    if (m.find()) {
                        url2 = m.group(m.groupCount());
                        break;
                    }
                }

                wr.close();
                rd.close();

                result = url2;

            } catch (Exception e) {
                e.printStackTrace();
                errorMessage = e.toString();
            }

            // A reply without the success link, or any exception, leads to the error dialog; when
            // no exception occurred, the message shown is null.
            if (result == null) {
                JOptionPane.showMessageDialog(this, errorMessage, "BIMmark Submit Failed", JOptionPane.ERROR_MESSAGE);
            }
        }

        return result;
    }
}
