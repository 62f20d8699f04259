/*
 * The first wizard step. It keeps a lazily created BuildLatticeVisualPanel1 in sync with module
 * preferences. readSettings fills the radio buttons and percentage from stored values, and
 * storeSettings writes the selections both into wizard properties, which
 * BuildLatticeWizardAction.compute reads, and back into preferences for the next run. isValid
 * always returns true and no listeners are kept, so the step never blocks navigation.
 */
package fr.prineno.marel.rcaui.latticebuilder;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.WizardValidationException;
import org.openide.util.HelpCtx;
import org.openide.util.NbPreferences;

public class BuildLatticeWizardPanel1 implements WizardDescriptor.ValidatingPanel<WizardDescriptor> {

	/**
	 * The visual component of this wizard panel, created lazily by
	 * getComponent().
	 */
	private BuildLatticeVisualPanel1 component;

	@Override
	public BuildLatticeVisualPanel1 getComponent() {
		// Created on first use, then the same instance is reused by readSettings and
		// storeSettings.
		if (component == null) {
			component = new BuildLatticeVisualPanel1();
		}
		return component;
	}

	@Override
	public HelpCtx getHelp() {
		// Show no Help button for this panel:
		return HelpCtx.DEFAULT_HELP;
	}

	/**
	 * Performs no checks; the percentage is not validated at this step.
	 */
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

	@Override
	public void readSettings(WizardDescriptor wiz) {

		// Defaults to "fca" on first use. A stored value matching neither name leaves both
		// algorithm buttons unselected.
		String algoName = NbPreferences.forModule(BuildLatticeWizardPanel1.class).get("AlgoLattice","fca");
		
		getComponent().rbAddExtent.setSelected("fca".equalsIgnoreCase(algoName));
		getComponent().rbIceberg.setSelected("iceberg".equalsIgnoreCase(algoName));
		// Needed because setSelected fires the item listener only when the state actually changes.
		// If Iceberg was already unselected, nothing would otherwise disable the field.
		getComponent().percentTextField.setEnabled(getComponent().rbIceberg.isSelected());
		
		// Defaults to 30 when no percentage has been stored yet.
		Integer percent = NbPreferences.forModule(BuildLatticeWizardPanel1.class).getInt("PercentLattice",30);
		getComponent().percentTextField.setText("" + percent);

		String impl = NbPreferences.forModule(BuildLatticeWizardPanel1.class).get("ImplLattice","bitset");
		
		getComponent().rbBitSet.setSelected("bitset".equalsIgnoreCase(impl));
		getComponent().rbCompressedBitSet.setSelected("compressed_bitset".equalsIgnoreCase(impl));
		getComponent().rbHashSet.setSelected("hashset".equalsIgnoreCase(impl));
	}

	@Override
	public void storeSettings(WizardDescriptor wiz) {
		String impl = "bitset";
		// This reads component directly rather than through getComponent, so it relies on
		// getComponent having already run, as readSettings does.
		if (component.rbBitSet.isSelected()) {
			impl = "bitset";
		}
		
		if (component.rbCompressedBitSet.isSelected()) {
			impl = "compressed_bitset";
		}
		
		// The later checks override the earlier ones. Since the group allows at most one
		// selection, the result is the selected button, or "bitset" if none is selected.
		if (component.rbHashSet.isSelected()) {
			impl = "hashset";
		}
		
		wiz.putProperty("ImplLattice",impl);
		NbPreferences.forModule(BuildLatticeWizardPanel1.class).put("ImplLattice", impl);

		String algoName = "fca";
		if (getComponent().rbAddExtent.isSelected()) {
			algoName = "fca";
		}

		// PercentLattice is written only for iceberg. With "fca", the wizard gets no percentage
		// and the preference keeps its previous value.
		if (getComponent().rbIceberg.isSelected()) {
			algoName = "iceberg";
			int percent = component.percentTextField.getIntValue();
			wiz.putProperty("PercentLattice", percent);
			NbPreferences.forModule(BuildLatticeWizardPanel1.class).putInt("PercentLattice", percent);
		}
		
		// The lowercase names written here are what compute matches when it picks the algorithm.
		wiz.putProperty("AlgoLattice", algoName);
		NbPreferences.forModule(BuildLatticeWizardPanel1.class).put("AlgoLattice",algoName);
	}

}
