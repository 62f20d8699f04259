package fr.prineno.marel.rcaui.util;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class NumericTextField extends JTextField
{
	// Private instance variables
	private boolean isFloat = true, canBeNegative = false;

	/**
	* Creates an instance of NumericTextField
	* @param size size
	*/
	public NumericTextField(int size)
	{
		this(size, true, false);
	}

	/**
	* Creates an instance of NumericTextField
	* @param intialValue initial Value
	* @param size size
	*/
	public NumericTextField(String intialValue, int size)
	{
		this(intialValue, size, true, false);
	}

	/**
	* Creates an instance of NumericTextField
	* @param size size
	* @param isFloat boolean
	* @param isNeg boolean
	*/
	public NumericTextField(int size, boolean isFloat, boolean isNeg)
	{
		super(size);
		this.isFloat = isFloat;
		canBeNegative = isNeg;
	}

	/**
	* Creates an instance of NumericTextField
	* @param intialValue initial Value
	* @param size size
	* @param isFloat boolean
	* @param isNeg boolean
	*/
	public NumericTextField(String intialValue, int size, boolean isFloat, boolean isNeg)
	{
		super(intialValue, size);
		this.isFloat = isFloat;
		canBeNegative = isNeg;
	}

	/**
	* Creates a model
	*/
	protected Document createDefaultModel()
	{
		return new NumericDocument();
	}

	/**
	* Gets if it is float
	* @return isFloat
	*/
	public boolean getFloat(){
		return isFloat;
	}

	/**
	* Sets if it is float
	* @param isFloat boolean
	*/
	public void setFloat(boolean isFloat){
		this.isFloat = isFloat;
	}

	/**
	* Gets if it negative
	* @return canBeNegative
	*/
	public boolean getNegative(){
		return canBeNegative;
	}

	/**
	* Sets if it is can be negative
	* @param isNeg boolean
	*/
	public void setNegative(boolean isNeg){
		canBeNegative = isNeg;
	}

	/**
	* Gets the float value
	* @return getDoubleValue()
	*/
	public double getFloatValue(){
		return getDoubleValue();
	}

	/**
	* Gets the double value
	* @return value (double)
	*/
	public double getDoubleValue(){
		try
		{
			return Double.valueOf(getText().replace(',', '.')).doubleValue();
		}
		catch(Exception ex)
		{
			return 0;
		}
	}

	/**
	* Gets the int value
	* @return n (int)
	*/
	public int getIntValue(){
		int n = 0;
		try
		{
			n = Integer.parseInt(getText());
		}
		catch(Exception ex)
		{
			return 0;
		}
		return n;
	}

	// Inner class to define the document model
	class NumericDocument extends PlainDocument
	{
		/**
		* Inserts the string into document at this offset
		* @param offs offset
		* @param insertedText string to insert
		* @param attributes attr
		*/
		public void insertString(int offs, String insertedText, AttributeSet attributes) throws BadLocationException
		{
			if (insertedText != null)
			{
				if (!insertedText.trim().equals(""))
				{
					char[] text = insertedText.toCharArray();
					for (int i = 0; i < text.length; i++)
					{
						char character = text[i];
						if (character == '-' && canBeNegative){
							continue;
						}
						else if ((character == '.' || character == ',' || Character.isDigit(character)) && isFloat){
							continue;
						}
						else if (Character.isDigit(character)) {
							continue;
						}
						else {
							Toolkit.getDefaultToolkit().beep();
							return;
						}
					}
					super.insertString(offs, new String(text), attributes);
				}
			}
		}
	}
}
