package fr.prineno.marel.rcaui.aocposetbuilder;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.WizardValidationException;
import org.openide.util.HelpCtx;
import org.openide.util.NbPreferences;

public class BuildAOCPosetWizardPanel1 implements WizardDescriptor.ValidatingPanel<WizardDescriptor> {

    /**
     * The visual component that displays this panel. If you need to access the
     * component from this class, just use getComponent().
     */
    private BuildAOCPosetVisualPanel1 component;

    // Get the visual component for the panel. In this template, the component
    // is kept separate. This can be more efficient: if the wizard is created
    // but never displayed, or not all panels are displayed, it is better to
    // create only those which really need to be visible.
    @Override
    public BuildAOCPosetVisualPanel1 getComponent() {
        if (component == null) {
            component = new BuildAOCPosetVisualPanel1();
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
    // You can use a settings object to keep track of state. Normally the
    // settings object will be the WizardDescriptor, so you can use
    // WizardDescriptor.getProperty & putProperty to store information entered
    // by the user.

    @Override
    public void readSettings(WizardDescriptor wiz) {
        String algoName = NbPreferences.forModule(BuildAOCPosetWizardPanel1.class).get("AlgoAOCPoset", "ceres");
        getComponent().rbAres.setSelected("ares".equalsIgnoreCase(algoName));
        getComponent().rbCeres.setSelected("ceres".equalsIgnoreCase(algoName));
        getComponent().rbHermes.setSelected("hermes".equalsIgnoreCase(algoName));
        getComponent().rbPluton.setSelected("pluton".equalsIgnoreCase(algoName));
        getComponent().rbAcposet.setSelected("acposet".equalsIgnoreCase(algoName));
        getComponent().rbOcposet.setSelected("ocposet".equalsIgnoreCase(algoName));

        String impl = NbPreferences.forModule(BuildAOCPosetWizardPanel1.class).get("ImplAOCPoset", "bitset");
        getComponent().rbBitSet.setSelected("bitset".equalsIgnoreCase(impl));
        getComponent().rbCompressedBitSet.setSelected("compressed_bitset".equalsIgnoreCase(impl));
        getComponent().rbHashSet.setSelected("hashset".equalsIgnoreCase(impl));

    }

    @Override
    public void storeSettings(WizardDescriptor wiz) {
        String impl="bitset";
        if(component.rbBitSet.isSelected()) {
            impl="bitset";
        }
        if(component.rbCompressedBitSet.isSelected()) {
            impl="compressed_bitset";
        }
        if(component.rbHashSet.isSelected()) {
            impl="hashset";
        }
        wiz.putProperty("ImplAOCPoset", impl );
        NbPreferences.forModule(BuildAOCPosetWizardPanel1.class).put("ImplAOCPoset", impl);
        
        String algoName = "ceres";
        if (getComponent().rbAres.isSelected()) {
            algoName = "ares";
        }
        if (getComponent().rbCeres.isSelected()) {
            algoName = "ceres";
        }
        if (getComponent().rbHermes.isSelected()) {
            algoName = "hermes";
        }
        if (getComponent().rbPluton.isSelected()) {
            algoName = "pluton";
        }
        
        if (getComponent().rbAcposet.isSelected()) {
            algoName = "acposet";
        }
        if (getComponent().rbOcposet.isSelected()) {
            algoName = "ocposet";
        }
        wiz.putProperty("AlgoAOCPoset", algoName );
        NbPreferences.forModule(BuildAOCPosetWizardPanel1.class).put("AlgoAOCPoset", algoName);
       
    }
}
