package fr.prineno.marel.rcaui.new_fc_wizard;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.WizardValidationException;
import org.openide.util.HelpCtx;

public class NewFormalContextWizardPanel1 implements WizardDescriptor.ValidatingPanel<WizardDescriptor> {

    /**
     * The visual component that displays this panel. If you need to access the
     * component from this class, just use getComponent().
     */
    private NewFormalContextVisualPanel1 component;

    // Get the visual component for the panel. In this template, the component
    // is kept separate. This can be more efficient: if the wizard detects
    // all of the panels in the wizard have already been displayed once, the data
    // can be stored, and the panels shown again without recreating them.
    @Override
    public NewFormalContextVisualPanel1 getComponent() {
        if (component == null) {
            component = new NewFormalContextVisualPanel1();
        }
        return component;
    }

    @Override
    public HelpCtx getHelp() {
        // Show no Help button for this panel:
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    public void validate() throws WizardValidationException {
        try {
            String fcName = this.getComponent().nameTextField.getText();
            if (fcName.isBlank()) {
                throw new Exception("Give a name");
            }
        } catch (Exception e) {
            throw new WizardValidationException(null, e.getMessage(), null);
        }
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void addChangeListener(ChangeListener l) {
    }

    @Override
    public void removeChangeListener(ChangeListener l) {
    }

    @Override
    public void readSettings(WizardDescriptor wiz) {
    }

    @Override
    public void storeSettings(WizardDescriptor wiz) {
        wiz.putProperty("FCName", getComponent().nameTextField.getText());
        wiz.putProperty("NbAttributes", getComponent().attrSizeTextField.getIntValue());
        wiz.putProperty("NbObjects", getComponent().objSizeTextField.getIntValue());
    }
}
