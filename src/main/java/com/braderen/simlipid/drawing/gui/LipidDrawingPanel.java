/*
 * Renders a lipid structure, or one fragment of it, as a 2D skeletal drawing on a Swing panel. A
 * constructor stores the molecule (atom) list and the bond list and asks the lipid module for the
 * category. setScale must then run before initMoleculeVectors, because the latter multiplies every
 * coordinate by the scale it picks. initMoleculeVectors converts each atom's model coordinates
 * into panel pixels and stores them by molecule number for the bond, cut and sphingolipid marker
 * routines. paint then shows a no-data message, one of three hard-coded fragment figures, or
 * drawLipid, which draws bonds first, atom labels over them, and last any sphingolipid fragment
 * path.
 */
package com.braderen.simlipid.drawing.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.data.FragmentsInfo;
import com.braderen.simlipid.data.LipidBondsInfo;
import com.braderen.simlipid.data.LipidMoleculesInfo;
import com.braderen.simlipid.drawing.data.ChangedLipidCoordinates;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.QuadCurve2D;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * All drawing uses panel pixels with y growing downward, so the flip in initMoleculeVectors puts
 * atoms with a larger model y nearer the top.
 */
public class LipidDrawingPanel extends JPanel 
{
	/**
	 * Holds LipidMoleculesInfo entries with 1-based molecule numbers; their order matters, since
	 * the first entry's screen y becomes the reference line that drawLipid uses to nudge labels up
	 * or down.
	 */
	private Vector itsMoleculeVec;
	/**
	 * Holds LipidBondsInfo entries whose getMolecule1 and getMolecule2 are 1-based molecule
	 * numbers; each, minus one, indexes itsUpdatedCoodsOfMoleculeVec, so a number outside 1..size
	 * throws when bonds are drawn.
	 */
	private List itsBondInfoList;
	/**
	 * Transformed screen coordinates, one ChangedLipidCoordinates per molecule, where slot n-1
	 * belongs to molecule number n; every drawing routine except the three fixed figures reads
	 * positions from here.
	 */
	private Vector itsUpdatedCoodsOfMoleculeVec;
	/**
	 * Sorted, duplicate-free screen x and y values of all atoms, exposed through getXSet and
	 * getYSet; for fragment types 26, 27 and 28 each is reduced to one fixed value.
	 */
	private Set itsXSet = new TreeSet();
	private Set itsYSet = new TreeSet();
	
	/**
	 * Screen x and y of each atom in itsMoleculeVec order, kept as two parallel lists so index i
	 * in both belongs to the same atom; drawDoubleBond scans them to see which side of a bond is
	 * more crowded.
	 */
	private List itsXList = new ArrayList();
	private List itsYList = new ArrayList();
	
	private String itsFragmentNameToShow;
	private String itsLipidID;
	private String itsCategoryName;
	/**
	 * Largest scaled, not yet flipped y among all atoms; adding Y_COORDINATE_ROTATION_VALUE to it
	 * and subtracting each atom's scaled y flips the drawing so that this highest atom lands at y
	 * = 70.
	 */
	private int itsDisplacementValue;
	/**
	 * Rounds a coordinate to two decimals before it is multiplied by 100, so 6.504 becomes "6.50"
	 * and then 650 hundredths; DecimalFormat rounds half-even by default.
	 */
	private DecimalFormat itsDecimalFormat = new DecimalFormat("0.00");
	
	/**
	 * Subtracted from every y in hundredths before scaling; unlike X_COORDINATE_SPACE_VALUE it is
	 * a constant and not derived from the data.
	 */
	public final static int Y_COORDINATE_SPACE_VALUE = 440;
	public final static int Y_COORDINATE_ROTATION_VALUE = 70;
	
	/**
	 * Replaced in initMoleculeVectors with the smallest x in hundredths minus 100, so the leftmost
	 * atom sits 100 hundredths, times the scale, from the left edge; the 400 here stays in effect
	 * only when the molecule list is empty.
	 */
	public int X_COORDINATE_SPACE_VALUE = 400;
	
	/**
	 * Multiplier applied to shifted hundredth coordinates; setScale may overwrite it with a
	 * per-lipid value from PApplication.itsLipidIDDisplacementMap or with one of the two category
	 * values below.
	 */
	public float SCALING_VALUE = 0.35f;
	public float SCALING_VALUE_SP_PK = 0.55f; 
	public float SCALING_VALUE_PR = 0.75f;
	
	private List itsFragmentMoleList;
	private List itsFragmentCutPositionList;
	/**
	 * Starts empty, so outside the fragment constructor the size checks in drawLipid's OH handling
	 * are false and itsFragmentInfo, then null, is never read; when filled, entries 0, 1, 2 and 6
	 * to 10 are read as molecule numbers and entry 10 is also compared against -1.
	 */
	private List itsSPVariablesMoleculeNosList = new ArrayList();
	
	/**
	 * Scaled, not yet flipped y of every atom, sorted in place so its last element gives
	 * itsDisplacementValue.
	 */
	private List itsYCoordinateList = new ArrayList();
	
	/**
	 * Set only by the fragment constructor; it turns on the fragment dispatch in paint, the
	 * magenta bond colouring and the cut markers.
	 */
	private boolean isFragmentToShow = false;
	/**
	 * Becomes true only for the category equal to the bundle's sphingolipids name; drawLipid draws
	 * the T, S or N fragment path only when this and isFragmentToShow are both true.
	 */
	private boolean isSPFragmentToDraw = false;
	private boolean isLipidIDToBeShown = false;
	
	private FragmentsInfo itsFragmentInfo;
	private Color COLOR_BLACK = Color.black;
	private Color COLOR_WHITE = Color.white;
	private Color COLOR_BLUE = Color.blue;
	private Color COLOR_RED = Color.red;
	private Color FRAGMENT_COLOR = Color.magenta;
	
	/**
	 * Maps an Integer molecule number to the list of molecule numbers bonded to it; drawTFragment,
	 * drawSFragment and getConnectedMoleculeNosList copy these lists before removing entries, so
	 * the map itself is left unchanged.
	 */
	private Map itsMoleculeNoConnectedMoleculesNoListMap;
	
	/**
	 * Used when neither a fragment nor the lipid ID caption is shown; the category lookup must
	 * return non-null, because setScale calls equals on it.
	 */
	public LipidDrawingPanel(Vector theMoleculeVector, List theBondInfoList, String theAbbreviation, String theLipidID)
	{
		itsMoleculeVec = theMoleculeVector;
		itsBondInfoList = theBondInfoList;
		itsUpdatedCoodsOfMoleculeVec = new Vector();
		itsLipidID = theLipidID;
		// Get the category with the lipid id.
		itsCategoryName = PApplication.itsTopFrame.getLipidManager().getLipidModule().getLipidCategoryNamebyLipidID(itsLipidID);
		setScale();
		initMoleculeVectors();		
	}
	
	/**
	 * Same setup as the first constructor, plus a flag that makes drawLipid print "Lipid ID: " and
	 * the ID at the top left.
	 */
	public LipidDrawingPanel(Vector theMoleculeVector, List theBondInfoList, String theLipidID, boolean theIsLipidIDToBeShown)
	{
		itsMoleculeVec = theMoleculeVector;
		itsBondInfoList = theBondInfoList;
		itsUpdatedCoodsOfMoleculeVec = new Vector();
		itsLipidID = theLipidID;
		// Get the category with the lipid id.
		itsCategoryName = PApplication.itsTopFrame.getLipidManager().getLipidModule().getLipidCategoryNamebyLipidID(itsLipidID);
		isLipidIDToBeShown = theIsLipidIDToBeShown;
		
		setScale();
		initMoleculeVectors();		
	}
	
	/**
	 * Fragment variant: the fragment's comma-separated molecule list becomes Integers for bond
	 * colouring, and the cut-position list, a list of lists of molecule numbers, falls back to an
	 * empty list when FragmentsInfo has none, so drawConnections can loop over it without a null
	 * check.
	 */
	public LipidDrawingPanel(Vector theMoleculeVector, List theBondInfoList, String theAbbreviation, String theLipidID, FragmentsInfo theFragmentsInfo, String theFragmentNameToShow, List theSPVariablesMoleculeNosList, Map theMoleculeNoConnectedMoleculesNoListMap)
	{
		isFragmentToShow = true;
		itsFragmentNameToShow = theFragmentNameToShow;
		itsMoleculeVec = theMoleculeVector;
		itsBondInfoList = theBondInfoList;
		itsUpdatedCoodsOfMoleculeVec = new Vector();
		itsFragmentMoleList = parseStringToList(theFragmentsInfo.getMoleculeString());
		itsFragmentCutPositionList = new ArrayList();
		
		if(theFragmentsInfo.getMoleculeNoCleavagePosList()!=null)
		{
			itsFragmentCutPositionList = theFragmentsInfo.getMoleculeNoCleavagePosList();
		}		

		itsFragmentInfo = theFragmentsInfo;
		itsLipidID = theLipidID;
		// Get the category with the lipid id.
		itsCategoryName = PApplication.itsTopFrame.getLipidManager().getLipidModule().getLipidCategoryNamebyLipidID(itsLipidID);
		itsSPVariablesMoleculeNosList = theSPVariablesMoleculeNosList;	
		itsMoleculeNoConnectedMoleculesNoListMap = theMoleculeNoConnectedMoleculesNoListMap;
		
		setScale();
		initMoleculeVectors();		
	}
	
	/**
	 * Leaves itsMoleculeVec null, so paint only shows the data-unavailable message; the preferred
	 * size of 220 by 20 fits that single line.
	 */
	public LipidDrawingPanel()
	{
		
		setPreferredSize(new Dimension(220, 20));
	}

	/**
	 * Picks SCALING_VALUE: a value stored for this lipid ID wins, otherwise sphingolipids and
	 * polyketides get 0.55, prenol lipids get 0.75, and every other category keeps 0.35.
	 */
	private void setScale()
	{
		if(PApplication.itsLipidIDDisplacementMap.containsKey(itsLipidID))
		{
			// The map value must be a Float; any other type fails this cast with
			// ClassCastException.
			SCALING_VALUE = ((Float) PApplication.itsLipidIDDisplacementMap.get(itsLipidID)).floatValue();
		}					
		else
		{		
			if(itsCategoryName.equals(MenuBundle.getValue("SPHINGOLIPIDS_CATEGORY_NAME"))||itsCategoryName.equals(MenuBundle.getValue("POLYKETIDESLIPIDS_CATEGORY_NAME")))
			{
				SCALING_VALUE = SCALING_VALUE_SP_PK;
			}				

			if(itsCategoryName.equals(MenuBundle.getValue("PRENOLLIPIDS_CATEGORY_NAME")))
			{
				SCALING_VALUE = SCALING_VALUE_PR;
			}
		}

		// Decided from the category alone, so the flag is set even when a stored per-lipid scale
		// was used above.
		if(itsCategoryName.equals(MenuBundle.getValue("SPHINGOLIPIDS_CATEGORY_NAME")))
		{
			isSPFragmentToDraw = true;
		}
	}
	
	/**
	 * Converts every atom to screen pixels in two passes: the first finds the largest scaled y and
	 * the smallest x, which the second needs to shift and flip each point. Results go into
	 * itsUpdatedCoodsOfMoleculeVec, the two sets and the two parallel lists. Each call appends
	 * rather than replaces, so the constructors call it exactly once.
	 */
	public void initMoleculeVectors()
	{		
		List aXCoordinateList = new ArrayList();
		
		// With no molecules nothing is stored: the sets stay empty, itsDisplacementValue stays 0,
		// and paint shows the unavailable message instead of reading these fields.
		if(itsMoleculeVec.size() == 0)
		{
			return;
		}
		
		for(int i=0;i<itsMoleculeVec.size();i++)
		{
			LipidMoleculesInfo aMolInfoObj = (LipidMoleculesInfo)itsMoleculeVec.get(i);		

			// Example with scale 0.35: a model y of 6.504 is formatted to "6.50" and becomes 650
			// hundredths; minus 440 gives 210, and 210 times 0.35 truncates to 73.
			int y = (int)(Double.parseDouble(itsDecimalFormat.format(aMolInfoObj.getCoordY()))*100);
			y -= Y_COORDINATE_SPACE_VALUE;
			y = (int)(y * SCALING_VALUE); 		

			itsYCoordinateList.add(new Integer(y));

			// The x values are only collected here, unshifted and unscaled, to find the minimum
			// for X_COORDINATE_SPACE_VALUE.
			int x = (int)(Double.parseDouble(itsDecimalFormat.format(aMolInfoObj.getCoordX()))*100);
			aXCoordinateList.add(x);
		}
		
		Collections.sort(itsYCoordinateList);
		// The list was just sorted ascending, so the last element is the largest scaled y; if that
		// is the 73 from the example above, that atom ends at 73 + 70 - 73 = 70.
		itsDisplacementValue = ((Integer) itsYCoordinateList.get((itsYCoordinateList.size()-1))).intValue();
		
		Collections.sort(aXCoordinateList);

		int aMinXCoord = ((Integer)aXCoordinateList.get(0)).intValue();
		// Example: if the smallest model x is 3.00, it is 300 hundredths, so the shift becomes 200
		// and that leftmost atom maps to (300 - 200) * 0.35 = 35 px.
		X_COORDINATE_SPACE_VALUE = aMinXCoord - 100;
				
		for(int i=0;i<itsMoleculeVec.size();i++)
		{		
			LipidMoleculesInfo aMolInfoObj = (LipidMoleculesInfo)itsMoleculeVec.get(i);
			aMolInfoObj.getMoleculeNo();  
			
			int x = (int)(Double.parseDouble(itsDecimalFormat.format(aMolInfoObj.getCoordX()))*100);
			int y = (int)(Double.parseDouble(itsDecimalFormat.format(aMolInfoObj.getCoordY()))*100);
			
			// Same chain as the first pass, plus the flip: a model y of 5.40 gives 540 - 440 =
			// 100, times 0.35 = 35, and with itsDisplacementValue 73 it ends at 73 + 70 - 35 =
			// 108, below the highest atom at 70.
			x -= X_COORDINATE_SPACE_VALUE;
			y -= Y_COORDINATE_SPACE_VALUE;
				
			//Increasing the bond distance size
			x = (int)(x * SCALING_VALUE);
			y = (int)(y * SCALING_VALUE); 
			
			//For Rotation
			y = ((itsDisplacementValue + Y_COORDINATE_ROTATION_VALUE)-y);			
			
			itsXSet.add(new Integer(x));
			itsYSet.add(new Integer(y));
			
			itsXList.add(new Integer(x));
			itsYList.add(new Integer(y));			
			
			ChangedLipidCoordinates aChanUnitCoord = new ChangedLipidCoordinates(aMolInfoObj.getMoleculeNo(), aMolInfoObj.getMoleculeAbbreviation(), x, y);
			// Vector.add(index, element) inserts, so molecule numbers must be 1-based and arrive
			// in ascending order for slot n-1 to hold molecule n; a number larger than the current
			// size plus one throws ArrayIndexOutOfBoundsException.
			itsUpdatedCoodsOfMoleculeVec.add((aMolInfoObj.getMoleculeNo()-1),aChanUnitCoord);
		}
		
		if(isFragmentToShow)
		{
			int aType = itsFragmentInfo.getFragmentType();
					
			// Fragment types 26, 27 and 28 are drawn with fixed coordinates
			if(aType == 26 || aType == 27 || aType == 28)
			{						
				// For these three types each set is reduced to one fixed value, while itsXList,
				// itsYList and the coordinate Vector keep the positions computed above.
				itsXSet.clear();
				itsYSet.clear();

				if(aType == 26)
				{
					itsXSet.add(new Integer(220));
					itsYSet.add(new Integer(230));
				}
				else if(aType == 27)
				{
					itsXSet.add(new Integer(250));
					itsYSet.add(new Integer(245));
				}
				else if(aType == 28)
				{
					itsXSet.add(new Integer(360));
					itsYSet.add(new Integer(200));
				}			
			}
		}	
	}
	
	/**
	 * Overrides paint itself rather than paintComponent and does not call super.paint, so each
	 * routine it picks clears the whole panel to white first, and no border or child component is
	 * painted.
	 */
	public void paint(Graphics theGraphics)
	{	
		if(itsMoleculeVec == null || itsMoleculeVec.size() == 0)
		{
			drawLipidUnavailableString(theGraphics);
		}
		else
		{
			// Fragment types 26, 27 and 28 bypass the atom data and draw fixed figures; any other
			// fragment type, like a whole lipid, goes through drawLipid.
			if(isFragmentToShow)
			{							
				int aType = itsFragmentInfo.getFragmentType();
				
				if(aType == 26)
				{
					draw153(theGraphics);
				}
				else if(aType == 27)
				{
					draw195(theGraphics);
				}
				else if(aType == 28)
				{
					draw227(theGraphics);
				}
				else
				{
					drawLipid(theGraphics);
				}
			}
			else
			{
				drawLipid(theGraphics);	
			}
		}
	}
	
	/**
	 * Draws the caption, then every bond through drawConnections, then each atom label over the
	 * bond ends after clearing a small white box under it, and last the sphingolipid fragment
	 * path. Carbons get a label only when they carry exactly two double bonds; other atoms are
	 * coloured by element and shifted by their position relative to the first atom's y.
	 */
	private void drawLipid(Graphics graphics)
	{
		Graphics2D G2D = ((Graphics2D) graphics);
		G2D.setBackground(COLOR_WHITE);  
		G2D.clearRect(0,0,getWidth(),getHeight());
		// Set from the first atom in itsMoleculeVec; labels at or above this y are drawn on the
		// atom's own y, and most of those below it 3 px lower.
		int aAssumedMidpoint = 0;
		
		Font itsFontSUP = new Font("Helvetica", Font.PLAIN, 14);
		G2D.setFont(itsFontSUP);
		G2D.setColor(COLOR_BLACK);
		
		String aFragmentName = "";
		String aFragmentCharge = "";
		
		// isFragmentToShow is tested first, so the null name left by the non-fragment constructors
		// is never dereferenced; an empty fragment name skips the caption.
		if(isFragmentToShow && itsFragmentNameToShow.length() > 0)
		{
			//This is a workaround for displaying the Molecule formula in sup tag. 
			if((itsCategoryName.equals(MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME")) ||
					itsCategoryName.equals(MenuBundle.getValue("GLYCEROLIPIDS_CATEGORY_NAME")) ||
					itsCategoryName.equals(MenuBundle.getValue("STEROLLIPIDS_CATEGORY_NAME"))) &&
					itsFragmentNameToShow.contains("<html>"))
			{				
				int aSupIndex = itsFragmentNameToShow.indexOf("<sup>");

				if(aSupIndex > -1)
				{
					// Skips the six characters of a leading "<html>" and splits at the tags:
					// "<html>M-H<sup>-</sup>" gives the name "M-H" and the charge "-"; without a
					// <sup> tag the whole string, tags included, is drawn as is.
					aFragmentName = itsFragmentNameToShow.substring(6, aSupIndex);
					aFragmentCharge = itsFragmentNameToShow.substring((aSupIndex + 5), itsFragmentNameToShow.indexOf("</sup>"));
				}
				else
				{ 
					aFragmentName = itsFragmentNameToShow; 
				}

				G2D.drawString(aFragmentName, 20, 20);
				
				if(!aFragmentCharge.equals(""))
				{
					int aStringWidth = G2D.getFontMetrics().stringWidth(aFragmentName);
					// The charge is drawn right after the name's measured width and 4 px above its
					// baseline, imitating a superscript.
					G2D.drawString(aFragmentCharge, (aStringWidth+20), 16);
				}
			}
			else
			{
				G2D.drawString(itsFragmentNameToShow, 20, 20);
			}
		}
		
		//Additional Paintings, Display Lipid ID on top of drawing structure
		if(!isFragmentToShow && isLipidIDToBeShown) 
		{
			// Shares the caption position (20, 20) with the fragment name; the !isFragmentToShow
			// test keeps the two from being drawn together.
			G2D.drawString("Lipid ID: "+itsLipidID, 20, 20);
		}		
		itsFontSUP = new Font("Helvetica", Font.PLAIN, 10);
		G2D.setFont(itsFontSUP);
		G2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);		

		// Bonds are drawn before the labels so each label's clearRect can blank the bond ends
		// beneath it; in the reverse order the bond lines would cross the text.
		drawConnections(G2D);
		
		for(int i=0;i<itsMoleculeVec.size();i++)
		{		
			LipidMoleculesInfo aMolInfoObj = (LipidMoleculesInfo)itsMoleculeVec.get(i);
			aMolInfoObj.getMoleculeNo(); 
			
			// Must repeat initMoleculeVectors' transform exactly, since labels are placed from
			// these values while bonds use the stored coordinates; a change to one must be made to
			// the other.
			int x = (int)(Double.parseDouble(itsDecimalFormat.format(aMolInfoObj.getCoordX()))*100);
			int y = (int)(Double.parseDouble(itsDecimalFormat.format(aMolInfoObj.getCoordY()))*100);
			x -= X_COORDINATE_SPACE_VALUE;
			y -= Y_COORDINATE_SPACE_VALUE;
				
			//Increasing the bond distance size
			x = (int)(x * SCALING_VALUE);
			y = (int)(y * SCALING_VALUE); 
			
			//For Rotation
			y = ((itsDisplacementValue + Y_COORDINATE_ROTATION_VALUE)-y);
			
			if(i == 0)
			{
				aAssumedMidpoint = y;
			}
							
			// Carbon is recognised case-insensitively against the bundle's carbon notation.
			if((aMolInfoObj.getMoleculeAbbreviation().equalsIgnoreCase(MenuBundle.getValue("CARBON_MOLECULE_NOTATION"))))
			{
				Iterator aIterator = itsBondInfoList.iterator();
				int aDoubleBondCount = 0;
				int aTripleBondCount = 0;
				int aMoleculeNumber = aMolInfoObj.getMoleculeNo();
				
				while(aIterator.hasNext())
				{					
					LipidBondsInfo aLipidBondsInfoObj = (LipidBondsInfo)aIterator.next();
					int aBondMolecule1 = aLipidBondsInfoObj.getMolecule1();
					int aBondMolecule2 = aLipidBondsInfoObj.getMolecule2();
					
					// Only bonds touching this carbon are counted; the continue also skips the
					// triple-bond check for all other bonds.
					if(!(aBondMolecule1 == aMoleculeNumber || aBondMolecule2 == aMoleculeNumber))
					{
						continue;
					}
					else 
					if(aLipidBondsInfoObj.getNoOfBondsValue() == 2)
					{
						aDoubleBondCount++;						
					}					
					if(aLipidBondsInfoObj.getNoOfBondsValue() == 3)
					{
						aTripleBondCount++;
					}	
				}
				
				// Only a carbon with exactly two double bonds is labelled: a 10 by 10 white box
				// starting 3 px left of the atom hides the bond ends and the symbol is drawn on
				// top; every other carbon stays an unlabelled vertex.
				if(aDoubleBondCount == 2)
				{	
					G2D.clearRect(x-3,y,10,10);
					G2D.setColor(COLOR_BLACK);

					//Creating an empty space around the symbol 'C' and putting it over the bond. 
					G2D.drawString(MenuBundle.getValue("CARBON_MOLECULE_NOTATION"), x - 1, y + 6);																	
				}
			}			
			else
			{								
				String aMoleculeAbbr = aMolInfoObj.getMoleculeAbbreviation();
				
				// Abbreviations containing the oxygen or hydrogen notation take this branch; all
				// others, including those with phosphorus or nitrogen but neither of these, take
				// the else branch with different offsets.
				if(aMoleculeAbbr.contains(MenuBundle.getValue("OXYZEN_MOLECULE_NOTATION")) || aMoleculeAbbr.contains(MenuBundle.getValue("HYDROGEN_MOLECULE_NOTATION")))				
				{					
					// An abbreviation equal to the NH4 notation gets neither a label nor a white
					// box, while its bonds stay drawn.
					if(aMoleculeAbbr.equals(MenuBundle.getValue("NH4_MOLECULE_NOTATION")))
						continue;
					// A 13 by 10 white box around the atom hides the bond ends. In the colour
					// chain below the first match wins, so an abbreviation containing both the
					// oxygen and the nitrogen notation is red.
					G2D.clearRect(x-5,y-5,13,10);
					
					//Do NOT change the order of the following if-else-if pairs.
					if(aMoleculeAbbr.contains(MenuBundle.getValue("OXYZEN_MOLECULE_NOTATION")))
					{
						G2D.setColor(COLOR_RED);
					}														
					else if(aMoleculeAbbr.contains(MenuBundle.getValue("NITROGEN_MOLECULE_NOTATION")))
					{
						G2D.setColor(COLOR_BLUE);
					}					
					else 
					{
						G2D.setColor(COLOR_BLACK);
					}
					
					if(y <= aAssumedMidpoint)
					{
						// An abbreviation containing the bundle's O_H notation is drawn 7 px left
						// of the atom. When sphingolipid variables are present and the fragment's
						// Molecule2 is -2, the atom numbered by entry 9 is relabelled with the
						// bundle's OH abbreviation if entry 10 is -1. The list must then hold at
						// least 11 entries, and the size check runs first, so itsFragmentInfo is
						// not read for an empty list.
						if(aMoleculeAbbr.contains(MenuBundle.getValue("O_H_MOLECULE_NOTATION")))
						{
							//This has to be done, because only OH molecule is supposed to be shown even for special case as shown below.
							if(itsSPVariablesMoleculeNosList != null && itsSPVariablesMoleculeNosList.size() > 0 && itsFragmentInfo.getMolecule2() == -2)
							{
								if(aMolInfoObj.getMoleculeNo() == ((Integer)itsSPVariablesMoleculeNosList.get(9)).intValue())
								{
									if(((Integer)itsSPVariablesMoleculeNosList.get(10)).intValue() == -1)
									{
										aMoleculeAbbr = MenuBundle.getValue("OH_MOLECULE_ABBREVIATION");
									}
								}
							}
							
							G2D.drawString(aMoleculeAbbr,x-7,y);
						}
						else if(aMoleculeAbbr.indexOf('-') == -1 && aMoleculeAbbr.indexOf('+') == -1)
						{
							// Without a charge sign the label is drawn unchanged, 3 px left of the
							// atom.
							G2D.drawString(aMoleculeAbbr,x-3,y);
						}
						else
						{
							// With a sign, the text after the first '-' (or, when there is none,
							// after the first '+') is compared with the bundle's SINGLE_BOND
							// value; on a match the last character of the whole abbreviation is
							// dropped before drawing, otherwise it is drawn unchanged.
							String aStr = "";

							if(aMoleculeAbbr.indexOf('-') != -1)
							{
								aStr = aMoleculeAbbr.substring(aMoleculeAbbr.indexOf('-')+1, aMoleculeAbbr.length());
							}
							else
							{
								aStr = aMoleculeAbbr.substring(aMoleculeAbbr.indexOf('+')+1, aMoleculeAbbr.length());
							}

							if(aStr.equals(MenuBundle.getValue("SINGLE_BOND")))
							{
								aStr = aMoleculeAbbr.substring(0, aMoleculeAbbr.length()-1);
								G2D.drawString(aStr, x-3, y);
							}
							else
							{
								G2D.drawString(aMoleculeAbbr,x-3,y);
							}
						}
					}
					else
					{
						// Mirrors the branch above for atoms below the reference line, drawing at
						// y + 3 except in the O_H case, which keeps y.
						if(aMoleculeAbbr.contains(MenuBundle.getValue("O_H_MOLECULE_NOTATION")))
						{
							//This has to be done, because only OH molecule is supposed to be shown even for special case as shown below.
							if(itsSPVariablesMoleculeNosList != null && itsSPVariablesMoleculeNosList.size() > 0 && itsFragmentInfo.getMolecule2() == -2)
							{
								if(aMolInfoObj.getMoleculeNo() == ((Integer)itsSPVariablesMoleculeNosList.get(9)).intValue())
								{
									if(((Integer)itsSPVariablesMoleculeNosList.get(10)).intValue() == -1)
									{
										aMoleculeAbbr = MenuBundle.getValue("OH_MOLECULE_ABBREVIATION");
									}
								}
							}
							
							G2D.drawString(aMoleculeAbbr,x-7,y);
						}
						else if(aMoleculeAbbr.indexOf('-') == -1 && aMoleculeAbbr.indexOf('+') == -1)
						{
							G2D.drawString(aMoleculeAbbr,x-3,y+3);
						}
						else
						{
							String aStr = "";

							if(aMoleculeAbbr.indexOf('-') != -1)
							{
								aStr = aMoleculeAbbr.substring(aMoleculeAbbr.indexOf('-')+1, aMoleculeAbbr.length());
							}
							else
							{
								aStr = aMoleculeAbbr.substring(aMoleculeAbbr.indexOf('+')+1, aMoleculeAbbr.length());
							}

							if(aStr.equals(MenuBundle.getValue("SINGLE_BOND")))
							{
								aStr = aMoleculeAbbr.substring(0, aMoleculeAbbr.length()-1);
								G2D.drawString(aStr, x-3, y+3);
							}
							else
							{
								G2D.drawString(aMoleculeAbbr,x-3,y+3);
							}
						}
					}					
				}
				else
				{
					// Atoms without oxygen or hydrogen notation: phosphorus is red, nitrogen blue
					// and anything else black, checked in that order.
					if(aMoleculeAbbr.contains(MenuBundle.getValue("PHOSPHORUS_MOLECULE_NOTATION")))
					{
						G2D.setColor(COLOR_RED);
					}
					else if(aMoleculeAbbr.contains(MenuBundle.getValue("NITROGEN_MOLECULE_NOTATION")))
					{
						G2D.setColor(COLOR_BLUE);
					}
					else
					{
						G2D.setColor(COLOR_BLACK);
					}
					
					// Uses a larger 14 by 12 white box and draws labels at the atom's own x and 5
					// px lower, not shifted left, with the same OH and charge-suffix handling as
					// above.
					G2D.clearRect(x-5,y-5,14,12);
					
					if(aMoleculeAbbr.contains(MenuBundle.getValue("O_H_MOLECULE_NOTATION")))
					{
						if(itsSPVariablesMoleculeNosList != null && itsSPVariablesMoleculeNosList.size() > 0 && itsFragmentInfo.getMolecule2() == -2)
						{
							if(aMolInfoObj.getMoleculeNo() == ((Integer)itsSPVariablesMoleculeNosList.get(9)).intValue())
							{
								if(((Integer)itsSPVariablesMoleculeNosList.get(10)).intValue() == -1)
								{
									aMoleculeAbbr = MenuBundle.getValue("OH_MOLECULE_ABBREVIATION");
								}
							}
						}
						
						G2D.drawString(aMoleculeAbbr,x-7,y);
					}
					else if(aMoleculeAbbr.indexOf('-') == -1 && aMoleculeAbbr.indexOf('+') == -1)
					{
						G2D.drawString(aMoleculeAbbr,x,y+5);
					}
					else
					{
						String aStr = "";

						if(aMoleculeAbbr.indexOf('-') != -1)
						{
							aStr = aMoleculeAbbr.substring(aMoleculeAbbr.indexOf('-')+1, aMoleculeAbbr.length());
						}
						else
						{
							aStr = aMoleculeAbbr.substring(aMoleculeAbbr.indexOf('+')+1, aMoleculeAbbr.length());
						}

						if(aStr.equals(MenuBundle.getValue("SINGLE_BOND")))
						{
							aStr = aMoleculeAbbr.substring(0, aMoleculeAbbr.length()-1);
							G2D.drawString(aStr, x, y+5);
						}
						else
						{
							G2D.drawString(aMoleculeAbbr,x,y+5);
						}
					}
				}
			}
		}
		
		// Drawn last, so the blue marker path lies over bonds and labels; Molecule2 of -1 selects
		// the T path, -2 the S path and any other negative value the N path, while zero or
		// positive values draw nothing here.
		if(isFragmentToShow && isSPFragmentToDraw)
		{
			if(itsFragmentInfo.getMolecule2() < 0)
			{
				if((itsFragmentInfo.getMolecule2() == -1))
				{
					drawTFragment(G2D);
				}
				else if((itsFragmentInfo.getMolecule2() == -2))
				{
					drawSFragment(G2D);
				}
				else
				{
					//This is N type drawing.
					drawNFragment(G2D);
				}
			}
		}
	}
	
	/**
	 * For each bond, looks up both endpoints' screen coordinates, picks black or the fragment
	 * colour, draws one, two or three lines by bond order, and then overlays a cut marker for each
	 * cut list that contains both endpoints. The stroke set here stays on the Graphics2D for the
	 * drawing that follows.
	 */
	private void drawConnections(Graphics2D theG2D)
	{		
		theG2D.setStroke(new BasicStroke(1.0f));
		theG2D.setColor(COLOR_BLACK);
    	Iterator aIterator = itsBondInfoList.iterator();
		
    	while(aIterator.hasNext())
    	{	    	
    		LipidBondsInfo aLipidBondsInfoObj = (LipidBondsInfo)aIterator.next();
    		// Molecule numbers are 1-based, hence the minus one; both endpoints must already have
    		// been placed by initMoleculeVectors.
    		ChangedLipidCoordinates aChangedCoord1 = (ChangedLipidCoordinates) itsUpdatedCoodsOfMoleculeVec.get(aLipidBondsInfoObj.getMolecule1() -1);
    		ChangedLipidCoordinates aChangedCoord2 = (ChangedLipidCoordinates) itsUpdatedCoodsOfMoleculeVec.get(aLipidBondsInfoObj.getMolecule2() -1);
    		
    		if(isFragmentToShow)
    		{
    			//Model check for both the molecules not present in fragment list.
    			if(!itsFragmentMoleList.contains(aChangedCoord1.getMoleculeNo()) && !itsFragmentMoleList.contains(aChangedCoord2.getMoleculeNo()))
    			{
    				// A bond is black only when neither endpoint is a fragment molecule; one
    				// fragment endpoint is enough for magenta.
    				theG2D.setColor(COLOR_BLACK);
    			}
    			else
    			{
    				theG2D.setColor(FRAGMENT_COLOR);
    			}
    		}
    		else
    		{   
    			theG2D.setColor(COLOR_BLACK);
    		} 
    		
    		// Any order other than 2 or 3, including 1 or an unexpected value, falls back to a
    		// single line.
    		if(aLipidBondsInfoObj.getNoOfBondsValue() == 3)
    		{
    			drawTripleBond(theG2D, aChangedCoord1, aChangedCoord2);
    		}
    		else if(aLipidBondsInfoObj.getNoOfBondsValue()==2) 
    		{
    			drawDoubleBond(theG2D, aChangedCoord1, aChangedCoord2);
    		}
    		else 
    		{  
    			theG2D.drawLine(aChangedCoord1.getChangedX(), aChangedCoord1.getChangedY(), aChangedCoord2.getChangedX(), aChangedCoord2.getChangedY());			
    		}
    		
    		if(isFragmentToShow)
    		{
    			// The same bond can receive several markers when more than one cut list contains
    			// both of its molecules.
    			for(int i=0;i<itsFragmentCutPositionList.size();i++)
    			{
    				List aMultipleCutPosList = (List)itsFragmentCutPositionList.get(i);

    				if(aMultipleCutPosList.contains(aChangedCoord1.getMoleculeNo()) && aMultipleCutPosList.contains(aChangedCoord2.getMoleculeNo()))
    				{ 
    					drawFragmentCut(theG2D, aChangedCoord1, aChangedCoord2, aMultipleCutPosList);
    				}
    			}
    		}
    	}    	
	}
	
	private void drawDoubleBond(Graphics2D theG2D, ChangedLipidCoordinates theChangedCoord1, ChangedLipidCoordinates theChangedCoord2)
	{
		
		int aX1Coord = theChangedCoord1.getChangedX();
		int aY1Coord = theChangedCoord1.getChangedY();
		
		int aX2Coord = theChangedCoord2.getChangedX();
		int aY2Coord = theChangedCoord2.getChangedY();
				
		int aYSmallMoleculeCount = 0;
		int aYLargeMoleculeCount = 0;
		
		double aOffSetPixel = -5;
		int aPX1Coord = 0;			// parallel coord for x1
		int aPY1Coord = 0;			// parallel coord for y1
		int aPX2Coord = 0;			// parallel coord for x2
		int aPY2Coord = 0;			// parallel coord for y2
		
		int aRequiredYCoord;
		int aRequiredXCoord;
			
		// Check where to increase the distance of the double bond.
		// Greater distance at the downward side.
		if(aY1Coord < aY2Coord)
		{
			// aRequiredYCoord is the smaller, that is upper, y of the two endpoints; for equal ys
			// the second endpoint's value is the same number.
			aRequiredYCoord = aY1Coord;

		}
		else if(aY1Coord > aY2Coord)
		{
			aRequiredYCoord = aY2Coord;

		}
		else
		{
			aRequiredYCoord = aY2Coord;

		}
		
		//Reverse process for x-coord
		if(aX1Coord < aX2Coord)
		{
			// aRequiredXCoord is the smaller, leftmost, x of the two endpoints.
			aRequiredXCoord = aX1Coord;

		}
		else if(aX1Coord > aX2Coord)
		{
			aRequiredXCoord = aX2Coord;

		}
		else
		{
			aRequiredXCoord = aX1Coord;

		}
		
		// The two conditions reduce to "y strictly above or below the reference and x different
		// from it", so atoms at exactly that y or that x are not counted; the bond's own endpoints
		// are tested like any other atom.
		for(int i=0;i<itsXList.size();i++)
		{
			int x = Integer.parseInt(itsXList.get(i).toString());
			int y = Integer.parseInt(itsYList.get(i).toString());
			
			// Check which side/zone of the molecules, increment at the required zone/side.
			if((y < aRequiredYCoord && x < aRequiredXCoord)||(y < aRequiredYCoord && x > aRequiredXCoord))
  		  	{
				aYSmallMoleculeCount++;	
  		  	}
			else if((y > aRequiredYCoord && x > aRequiredXCoord)||(y > aRequiredYCoord && x < aRequiredXCoord))
			{
				aYLargeMoleculeCount++;
			}
		}
		
		//At the required zone/side, increase the distance between double bond
		if(aYSmallMoleculeCount > aYLargeMoleculeCount)
		{
			// More atoms above gives -5, more below gives +5, and a tie also gives -5.
			aOffSetPixel = -5;
		}
		else if(aYSmallMoleculeCount < aYLargeMoleculeCount)
		{
			aOffSetPixel = 5;
		}
		else
		{
			aOffSetPixel = -5;
		}

		double aLineLength = Math.sqrt((aX1Coord - aX2Coord)*(aX1Coord - aX2Coord) + (aY1Coord - aY2Coord)*(aY1Coord - aY2Coord));
		 
		// The offset vector is (y2 - y1, x1 - x2) divided by the bond length, a unit
		// perpendicular, times the offset. Example: a bond from (0, 0) to (10, 0) with offset -5
		// gives (0, 5), so the second line is 5 px lower; with the endpoints swapped the same
		// offset puts it 5 px higher.
		aPX1Coord = (int)(aX1Coord + aOffSetPixel*(aY2Coord-aY1Coord)/aLineLength);
		aPY1Coord = (int)(aY1Coord + aOffSetPixel*(aX1Coord-aX2Coord)/aLineLength);
		aPX2Coord = (int)(aX2Coord + aOffSetPixel*(aY2Coord-aY1Coord)/aLineLength);
		aPY2Coord = (int)(aY2Coord + aOffSetPixel*(aX1Coord-aX2Coord)/aLineLength);
		theG2D.drawLine(aX1Coord, aY1Coord, aX2Coord, aY2Coord);
		theG2D.drawLine(aPX1Coord, aPY1Coord, aPX2Coord, aPY2Coord);
		 
	}
	
	private void drawTripleBond(Graphics2D theG2D, ChangedLipidCoordinates theChangedCoord1, ChangedLipidCoordinates theChangedCoord2)
	{
		int aX1Coord = theChangedCoord1.getChangedX();
		int aY1Coord = theChangedCoord1.getChangedY();
		
		int aX2Coord = theChangedCoord2.getChangedX();
		int aY2Coord = theChangedCoord2.getChangedY();
		
		double aOffSetPixel = -5;
		int aPX1Coord = 0;			// parallel coord for x1
		int aPY1Coord = 0;			// parallel coord for y1
		int aPX2Coord = 0;			// parallel coord for x2
		int aPY2Coord = 0;			// parallel coord for y2
		
		// Upper bond line
		double aLineLength = Math.sqrt((aX1Coord - aX2Coord)*(aX1Coord - aX2Coord) + (aY1Coord - aY2Coord)*(aY1Coord - aY2Coord));
		
		aPX1Coord = (int)(aX1Coord + aOffSetPixel*(aY2Coord-aY1Coord)/aLineLength);
		aPY1Coord = (int)(aY1Coord + aOffSetPixel*(aX1Coord-aX2Coord)/aLineLength);
		aPX2Coord = (int)(aX2Coord + aOffSetPixel*(aY2Coord-aY1Coord)/aLineLength);
		aPY2Coord = (int)(aY2Coord + aOffSetPixel*(aX1Coord-aX2Coord)/aLineLength);
		theG2D.drawLine(aPX1Coord, aPY1Coord, aPX2Coord, aPY2Coord);
		
		// Lower bond line
		aOffSetPixel = 5;
		aPX1Coord = (int)(aX1Coord + aOffSetPixel*(aY2Coord-aY1Coord)/aLineLength);
		aPY1Coord = (int)(aY1Coord + aOffSetPixel*(aX1Coord-aX2Coord)/aLineLength);
		aPX2Coord = (int)(aX2Coord + aOffSetPixel*(aY2Coord-aY1Coord)/aLineLength);
		aPY2Coord = (int)(aY2Coord + aOffSetPixel*(aX1Coord-aX2Coord)/aLineLength);
		theG2D.drawLine(aPX1Coord, aPY1Coord, aPX2Coord, aPY2Coord);
		
		// Middle Line
		theG2D.drawLine(aX1Coord, aY1Coord, aX2Coord, aY2Coord);
	}
	
	/**
	 * Marks a cleaved bond: a blue cut line through its midpoint, a short blue tick at each end of
	 * that line, and, when the cut list's first molecule belongs to the fragment, the bond redrawn
	 * half magenta on that molecule's side and half black.
	 */
	public void drawFragmentCut(Graphics2D theG2D, ChangedLipidCoordinates theChangedCoord1, ChangedLipidCoordinates theChangedCoord2, List theList)
	{
		int aX1Coord = theChangedCoord1.getChangedX();
		int aY1Coord = theChangedCoord1.getChangedY();
		
		int aX2Coord = theChangedCoord2.getChangedX();
		int aY2Coord = theChangedCoord2.getChangedY();
		
		// The numerator is cast to double, so a vertical bond gives an infinite slope, or NaN if
		// both endpoints coincide, instead of an exception; +Infinity and NaN both fail the "< 0"
		// tests below.
		double aSlope = (double)(aY2Coord-aY1Coord)/(aX2Coord-aX1Coord);		
		double aLineLength = Math.sqrt((aX1Coord - aX2Coord)*(aX1Coord - aX2Coord) + (aY1Coord - aY2Coord)*(aY1Coord - aY2Coord));
			
		int aMidPointX = (aX1Coord + aX2Coord)/2;
		int aMidPointY = (aY1Coord + aY2Coord)/2;	
		
		// The cut line runs at a fixed angle of 2 radians, reaching one sixth of the bond length
		// to each side of the midpoint. Example: a 30 px bond gives 5 px arms, about -2.1 px in x
		// and 4.5 px in y, so from a midpoint (100, 100) this end is (97, 95) before the
		// adjustments below.
		int aPerpLineX1 = (int)(aMidPointX + Math.cos(2.0f)*aLineLength/6.0f);
		int aPerpLineY1 = (int)(aMidPointY - Math.sin(2.0f)*aLineLength/6.0f);
		
		theG2D.setColor(COLOR_BLUE);
		int aPerpLineX2 = (int)(aMidPointX - Math.cos(2.0f)*aLineLength/6.0f);
		int aPerpLineY2 = (int)(aMidPointY + Math.sin(2.0f)*aLineLength/6.0f);
		
		
		// The ends are spread 10 px further apart horizontally, in a direction set by the slope
		// sign; the drawn line also moves the first end 4 px up and the second 4 px down.
		if(aSlope < 0.0f)
		{		
			aPerpLineX1 -= 10;	
			aPerpLineX2 += 10;
		}
		else
		{		
			aPerpLineX1 += 10;
			aPerpLineX2 -= 10;
		}	
		
		theG2D.drawLine(aMidPointX, aMidPointY, aPerpLineX1, (aPerpLineY1-4));
		theG2D.drawLine(aMidPointX, aMidPointY, aPerpLineX2, (aPerpLineY2+4));
		
		// The cut list's first molecule decides which half counts as the fragment side; the list
		// must be non-empty and that element's string form must parse as an int.
		int aMoleForCut = Integer.parseInt(theList.get(0)+"");
		boolean isPositive = false;
		
		if(itsFragmentMoleList.contains(aMoleForCut))
		{	
			int x1 = 0;
			int x2 = 0;
			int y1 = 0;
			int y2 = 0;

			if(aMoleForCut == theChangedCoord1.getMoleculeNo())
			{								
				theG2D.setColor(FRAGMENT_COLOR);
				theG2D.drawLine(aX1Coord,aY1Coord, aMidPointX, aMidPointY);
				theG2D.setColor(COLOR_BLACK);
				theG2D.drawLine(aMidPointX, aMidPointY, aX2Coord, aY2Coord);

				x1 = theChangedCoord1.getChangedX();
				x2 = theChangedCoord2.getChangedX();

				y1 = theChangedCoord1.getChangedY();
				y2 = theChangedCoord2.getChangedY();

			}
			else if(aMoleForCut == theChangedCoord2.getMoleculeNo())
			{
				theG2D.setColor(FRAGMENT_COLOR);
				theG2D.drawLine(aX2Coord,aY2Coord, aMidPointX, aMidPointY);
				theG2D.setColor(COLOR_BLACK);
				theG2D.drawLine(aMidPointX, aMidPointY, aX1Coord, aY1Coord);

				x2 = theChangedCoord1.getChangedX();
				x1 = theChangedCoord2.getChangedX();

				y2 = theChangedCoord1.getChangedY();
				y1 = theChangedCoord2.getChangedY();
			}

			// isPositive is true when the fragment-side end lies right of the other end; for
			// vertical bonds the y order and slope sign decide. If the first molecule matches
			// neither endpoint, all four values stay 0 and the tie branch gives true unless the
			// slope is negative. If the molecule is not in the fragment list, isPositive stays
			// false.
			if(x1 > x2)
			{
				isPositive = true;
			}
			else if(x1 < x2)
			{
				isPositive = false;
			}
			else
			{	                            
				// x1 equals x2
				if(aSlope < 0.0f)
				{					
					if(y1 < y2)
					{
						isPositive = true;
					}
					else
					{
						isPositive = false;
					}
				}
				else
				{					
					if(y1 < y2)
					{
						isPositive = false;
					}				
					else
					{
						isPositive = true; 
					}
				}
			}
		}

		// Both ticks point one way, chosen by isPositive and the slope sign; for negative slopes
		// they span one sixth of the bond, otherwise one fifteenth, each with a small fixed pixel
		// nudge.
		if(isPositive)
		{
			if(aSlope < 0.0f)
			{							
				int aPixelShift = -7;
				theG2D.setColor(COLOR_BLUE);
				int aX2 = (int)(aPerpLineX1 + Math.sin(2.0f)*aLineLength/6.0f);
				int aY2 = (int)((aPerpLineY1 - 4)  - Math.cos(2.0f)*aLineLength/6.0f);
				theG2D.drawLine(aPerpLineX1,(aPerpLineY1-4), aX2, (aY2+ aPixelShift));					

				aX2 = (int)(aPerpLineX2 + Math.sin(2.0f)*aLineLength/6.0f);
				aY2 = (int)((aPerpLineY2 +4)  - Math.cos(2.0f)*aLineLength/6.0f);
				theG2D.drawLine(aPerpLineX2,(aPerpLineY2+4), aX2, (aY2 + aPixelShift));					
			}
			else
			{								
				int aPixel = 6;
				theG2D.setColor(COLOR_BLUE);
				int aX2 = (int)(aPerpLineX1 + Math.sin(2.0f)*aLineLength/15.0f);
				int aY2 = (int)((aPerpLineY1 - 4)  - Math.cos(2.0f)*aLineLength/15.0f);
				theG2D.drawLine(aPerpLineX1,(aPerpLineY1-4), (aX2+2), (aY2 + aPixel));					

				aX2 = (int)(aPerpLineX2 + Math.sin(2.0f)*aLineLength/15.0f);
				aY2 = (int)((aPerpLineY2 +4)  - Math.cos(2.0f)*aLineLength/15.0f);
				theG2D.drawLine(aPerpLineX2,(aPerpLineY2+4), (aX2+2), (aY2 + aPixel));	
			}	
		}
		else
		{
			if(aSlope < 0.0f)
			{							
				int aPixelShift = 7;
				theG2D.setColor(COLOR_BLUE);
				int aX2 = (int)(aPerpLineX1 - Math.sin(2.0f)*aLineLength/6.0f);
				int aY2 = (int)((aPerpLineY1-4) + Math.cos(2.0f)*aLineLength/6.0f);
				theG2D.drawLine(aPerpLineX1,(aPerpLineY1-4), aX2, (aY2+ aPixelShift));					

				aX2 = (int)(aPerpLineX2 - Math.sin(2.0f)*aLineLength/6.0f);
				aY2 = (int)((aPerpLineY2 +4)  + Math.cos(2.0f)*aLineLength/6.0f);
				theG2D.drawLine(aPerpLineX2,(aPerpLineY2+4), aX2, (aY2 + aPixelShift));					
			}
			else
			{								
				int aPixel = -5;
				theG2D.setColor(COLOR_BLUE);
				int aX2 = (int)(aPerpLineX1 - Math.sin(2.0f)*aLineLength/15.0f);
				int aY2 = (int)((aPerpLineY1 - 4)  + Math.cos(2.0f)*aLineLength/15.0f);
				theG2D.drawLine(aPerpLineX1,(aPerpLineY1-4), (aX2-2), (aY2 + aPixel));					

				aX2 = (int)(aPerpLineX2 - Math.sin(2.0f)*aLineLength/15.0f);
				aY2 = (int)((aPerpLineY2 + 4)   + Math.cos(2.0f)*aLineLength/15.0f);
				theG2D.drawLine(aPerpLineX2,(aPerpLineY2+4), (aX2-2), (aY2 + aPixel));	
			}
		}
			
	}
	
	/**
	 * Draws the blue T-type marker from near the midpoint of bond Xj-Xi (entries 1 and 0 of the
	 * variables list) to near the midpoint of bond Xq-Xr (entries 8 and 9), detouring around the
	 * atoms hanging off Xq when needed. Xk (entry 2) only serves for a height comparison with Xi.
	 */
	public void drawTFragment(Graphics2D theG2D)
	{
		int aXjXCoord = ((ChangedLipidCoordinates) itsUpdatedCoodsOfMoleculeVec.get(((Integer)itsSPVariablesMoleculeNosList.get(1)).intValue() - 1)).getChangedX();
		int aXjYCoord = ((ChangedLipidCoordinates) itsUpdatedCoodsOfMoleculeVec.get(((Integer)itsSPVariablesMoleculeNosList.get(1)).intValue() - 1)).getChangedY();
		int aXiXCoord = ((ChangedLipidCoordinates) itsUpdatedCoodsOfMoleculeVec.get(((Integer)itsSPVariablesMoleculeNosList.get(0)).intValue() - 1)).getChangedX();
		int aXiYCoord = ((ChangedLipidCoordinates) itsUpdatedCoodsOfMoleculeVec.get(((Integer)itsSPVariablesMoleculeNosList.get(0)).intValue() - 1)).getChangedY();
		int aXqXCoord = ((ChangedLipidCoordinates) itsUpdatedCoodsOfMoleculeVec.get(((Integer)itsSPVariablesMoleculeNosList.get(8)).intValue() - 1)).getChangedX();
		int aXqYCoord = ((ChangedLipidCoordinates) itsUpdatedCoodsOfMoleculeVec.get(((Integer)itsSPVariablesMoleculeNosList.get(8)).intValue() - 1)).getChangedY();
		int aXrXCoord = ((ChangedLipidCoordinates) itsUpdatedCoodsOfMoleculeVec.get(((Integer)itsSPVariablesMoleculeNosList.get(9)).intValue() - 1)).getChangedX();
		int aXrYCoord = ((ChangedLipidCoordinates) itsUpdatedCoodsOfMoleculeVec.get(((Integer)itsSPVariablesMoleculeNosList.get(9)).intValue() - 1)).getChangedY();
		int aXkYCoord = ((ChangedLipidCoordinates) itsUpdatedCoodsOfMoleculeVec.get(((Integer)itsSPVariablesMoleculeNosList.get(2)).intValue() - 1)).getChangedY();
				
		int aXjiXMidPoint = (aXjXCoord + aXiXCoord)/2;
		int aXjiYMidPoint = (aXjYCoord + aXiYCoord)/2;
		int aXqrXMidPoint = (aXqXCoord + aXrXCoord)/2;
		int aXqrYMidPoint = (aXqYCoord + aXrYCoord)/2;
		
		int aStartCoordX = 0;
		int aStartCoordY = 0;
		int aEndCoordX = 0;
		int aEndCoordY = 0;		
		// Integer differences divided as doubles, so a vertical bond yields an infinite slope
		// rather than an exception.
		double aSlopeJI = (double)(aXiYCoord - aXjYCoord)/(aXiXCoord - aXjXCoord);
		double aSlopeQR = (double)(aXrYCoord - aXqYCoord)/(aXrXCoord - aXqXCoord);  
		int aLength = 0;
		int aTempYOffset =25;
		
		QuadCurve2D aQuadCurve = new QuadCurve2D.Float();	
		
		theG2D.setColor(Color.blue);
				
		int aXqMoleculeNo = ((Integer)itsSPVariablesMoleculeNosList.get(8)).intValue();  
		
		// The start and end points sit a few pixels beside each midpoint, on a side chosen by
		// which midpoint is further left, their relative heights and the slope signs; sin(2)*26/6
		// is about 3.94 and cos(2)*26/6 about -1.80.
		if(aXjiXMidPoint <= aXqrXMidPoint)
		{			
			if(aSlopeJI > 0.0f)
			{	
				aStartCoordX = (int)(aXjiXMidPoint - Math.sin(2.0f)*26/6.0f - 4);
				aStartCoordY = (int)((aXjiYMidPoint + 4) + Math.cos(2.0f)*26/6.0f + 4);	
			}
			
			if(aSlopeQR > 0.0f)
			{	
				aEndCoordX = (int)(aXqrXMidPoint - Math.sin(2.0f)*26/6.0f - 4);
				aEndCoordY = (int)((aXqrYMidPoint + 4) + Math.cos(2.0f)*26/6.0f + 4);	
			}
			
			if(aXjiYMidPoint < aXqrYMidPoint && aSlopeJI < 0.0f)
			{	
				aStartCoordX = (int)(aXjiXMidPoint - Math.sin(2.0f)*26/6.0f - 4);
				aStartCoordY = (int)((aXjiYMidPoint - 4) + Math.cos(2.0f)*26/6.0f - 4);
			}	
			
			if(aXjiYMidPoint >= aXqrYMidPoint && aSlopeJI < 0.0f)
			{				
				aStartCoordX = (int)(aXjiXMidPoint + Math.sin(2.0f)*26/6.0f + 6);
				aStartCoordY = (int)((aXjiYMidPoint + 4) - Math.cos(2.0f)*26/6.0f + 6);
			}	
			
			if(aSlopeQR < 0.0f)
			{
				aEndCoordX = (int)(aXqrXMidPoint + Math.sin(2.0f)*26/6.0f + 4);
				aEndCoordY = (int)((aXqrYMidPoint + 4) - Math.cos(2.0f)*26/6.0f + 4);
			}			
		}
		else if(aXjiXMidPoint > aXqrXMidPoint)
		{			
			if(aSlopeJI > 0.0f)
			{	
				aStartCoordX = (int)(aXjiXMidPoint + Math.sin(2.0f)*26/6.0f + 4);
				aStartCoordY = (int)((aXjiYMidPoint - 4) + Math.cos(2.0f)*26/6.0f - 4);	
			}
			else
			{
				aStartCoordX = (int)(aXjiXMidPoint - Math.sin(2.0f)*26/6.0f - 4);
				aStartCoordY = (int)((aXjiYMidPoint - 4) + Math.cos(2.0f)*26/6.0f - 4);	
			}
			
			// A positive infinite slope for Xq-Xr is caught through its string form "Infinity";
			// negative infinity already passes the "< 0" test.
			if(Double.toString(aSlopeQR).equals("Infinity") || aSlopeQR < 0.0f)
			{				
				aEndCoordX = (int)(aXqrXMidPoint - Math.sin(2.0f)*26/6.0f - 4);
				aEndCoordY = (int)((aXqrYMidPoint - 4) + Math.cos(2.0f)*26/6.0f - 4);
			}
			else
			{
				aEndCoordX = (int)(aXqrXMidPoint + Math.sin(2.0f)*26/6.0f + 4);
				aEndCoordY = (int)((aXqrYMidPoint - 4) + Math.cos(2.0f)*26/6.0f - 4);
			}
		}
				
		// When Xi is at or above Xk on screen, the path has to clear the atoms attached to Xq, so
		// their extent is gathered first.
		if(aXiYCoord <= aXkYCoord)
		{
			List aMaximumXYCoordList = new ArrayList();
			List aConnectedMoleculeNumberList = new ArrayList();	
			
			aConnectedMoleculeNumberList.add(Integer.valueOf(aXqMoleculeNo));
			// The four slots hold the x and y of the rightmost atom found so far, then the x and y
			// of the topmost one; both pairs start at Xq.
			aMaximumXYCoordList.add(0,((ChangedLipidCoordinates) itsUpdatedCoodsOfMoleculeVec.get(aXqMoleculeNo - 1)).getChangedX());
			aMaximumXYCoordList.add(1,((ChangedLipidCoordinates) itsUpdatedCoodsOfMoleculeVec.get(aXqMoleculeNo - 1)).getChangedY());
			aMaximumXYCoordList.add(2,((ChangedLipidCoordinates) itsUpdatedCoodsOfMoleculeVec.get(aXqMoleculeNo - 1)).getChangedX());
			aMaximumXYCoordList.add(3,((ChangedLipidCoordinates) itsUpdatedCoodsOfMoleculeVec.get(aXqMoleculeNo - 1)).getChangedY());
			// Copied so the removals below leave the shared map unchanged; Xq must have an entry,
			// since null makes the ArrayList constructor throw.
			List aXqConnectedMoleculeNoList = new ArrayList((List)(itsMoleculeNoConnectedMoleculesNoListMap.get(aXqMoleculeNo)));
			// The casts to Integer select List.remove(Object), removing the molecule numbers Xi
			// and Xr rather than the elements at those positions.
			aXqConnectedMoleculeNoList.remove((Integer)itsSPVariablesMoleculeNosList.get(0));
			aXqConnectedMoleculeNoList.remove((Integer)itsSPVariablesMoleculeNosList.get(9));
								
			if(aXqConnectedMoleculeNoList.size() > 0)
			{					
				for(int i=0;i<aXqConnectedMoleculeNoList.size();i++)
				{
					getConnectedMoleculeNosList(((Integer)aXqConnectedMoleculeNoList.get(i)).intValue(), aXqMoleculeNo, aMaximumXYCoordList, aConnectedMoleculeNumberList);				
				}
			}			
			
			int aMaxX_XCoord = ((Integer)aMaximumXYCoordList.get(0)).intValue();
			int aMaxX_YCoord = ((Integer)aMaximumXYCoordList.get(1)).intValue();
			int aMinY_XCoord = ((Integer)aMaximumXYCoordList.get(2)).intValue();
			int aMinY_YCoord = ((Integer)aMaximumXYCoordList.get(3)).intValue();
			
			// With Xq below Xr a straight line joins the two midpoints, each end getting a short
			// tick 5 px right and 10 px down.
			if(aXqYCoord > aXrYCoord)
			{				
				theG2D.drawLine(aXjiXMidPoint, aXjiYMidPoint, aXqrXMidPoint, aXqrYMidPoint);	
				
				theG2D.drawLine(aXjiXMidPoint, aXjiYMidPoint, aXjiXMidPoint+5, aXjiYMidPoint+10); 
    			theG2D.drawLine(aXqrXMidPoint, aXqrYMidPoint, aXqrXMidPoint+5, aXqrYMidPoint+10);
			}
			else
			{				
				// Otherwise the path climbs from the start to 25 px above the topmost gathered
				// atom, then a quadratic curve runs to the end point; its control point lies half
				// the remaining distance right of the rightmost atom and the same amount above the
				// end, so the curve passes around the branch.
				aLength = (int)Math.sqrt((aMinY_XCoord - aEndCoordX)*(aMinY_XCoord - aEndCoordX) + (aMinY_YCoord-aTempYOffset - aEndCoordY)*(aMinY_YCoord-aTempYOffset - aEndCoordY));

				theG2D.drawLine(aStartCoordX, aStartCoordY, aMinY_XCoord, aMinY_YCoord-aTempYOffset);					
				aQuadCurve.setCurve(aMinY_XCoord, aMinY_YCoord-aTempYOffset, aMaxX_XCoord+(aLength/2), aEndCoordY - (aLength/2), aEndCoordX, aEndCoordY);
				theG2D.draw(aQuadCurve);
			}		
		}
		else
		{
			// With Xi below Xk the path runs from the start to Xi's x at the Xq-Xr midpoint
			// height, then curves to the end with a control point half the distance right of and
			// below the end.
			if(aXqXCoord <= aXrXCoord)
			{								
				aLength = (int)Math.sqrt((aXiXCoord - aEndCoordX)*(aXiXCoord - aEndCoordX) + (aXqrYMidPoint - aEndCoordY)*(aXqrYMidPoint - aEndCoordY));
				
				theG2D.drawLine(aStartCoordX, aStartCoordY, aXiXCoord, aXqrYMidPoint);					
				aQuadCurve.setCurve(aXiXCoord, aXqrYMidPoint, aEndCoordX+(aLength/2), aEndCoordY +(aLength/2), aEndCoordX, aEndCoordY);
				theG2D.draw(aQuadCurve);
			}
			else
			{				
				if(aXqXCoord > aXrXCoord)
				{					
					// With Xq right of Xr the path goes instead to 15 px below Xq and curves with
					// a control point half the distance left of Xq and below the end.
					aLength = (int)Math.sqrt((aXqXCoord - aEndCoordX)*(aXqXCoord - aEndCoordX) + (aXqYCoord+15- aEndCoordY)*(aXqYCoord+15 - aEndCoordY));
	
					theG2D.drawLine(aStartCoordX, aStartCoordY, aXqXCoord, aXqYCoord + 15);
					aQuadCurve.setCurve(aXqXCoord, aXqYCoord + 15, aXqXCoord - (aLength/2), aEndCoordY + (aLength/2), aEndCoordX, aEndCoordY);
					theG2D.draw(aQuadCurve);
				}
			}			
		}		
	}
	
	/**
	 * Draws the blue S-type marker from bond Xj-Xi; when entry 10 of the variables list is -1 it
	 * ends at Xr with a right-angled bracket, otherwise it runs to the midpoint of bond Xr-Xs (Xs
	 * being entry 10) much like drawTFragment.
	 */
	public void drawSFragment(Graphics2D theG2D)
	{
		int aXjXCoord = ((ChangedLipidCoordinates) itsUpdatedCoodsOfMoleculeVec.get(((Integer)itsSPVariablesMoleculeNosList.get(1)).intValue() - 1)).getChangedX();
		int aXjYCoord = ((ChangedLipidCoordinates) itsUpdatedCoodsOfMoleculeVec.get(((Integer)itsSPVariablesMoleculeNosList.get(1)).intValue() - 1)).getChangedY();
		int aXiXCoord = ((ChangedLipidCoordinates) itsUpdatedCoodsOfMoleculeVec.get(((Integer)itsSPVariablesMoleculeNosList.get(0)).intValue() - 1)).getChangedX();
		int aXiYCoord = ((ChangedLipidCoordinates) itsUpdatedCoodsOfMoleculeVec.get(((Integer)itsSPVariablesMoleculeNosList.get(0)).intValue() - 1)).getChangedY();
		int aXrXCoord = ((ChangedLipidCoordinates) itsUpdatedCoodsOfMoleculeVec.get(((Integer)itsSPVariablesMoleculeNosList.get(9)).intValue() - 1)).getChangedX();
		int aXrYCoord = ((ChangedLipidCoordinates) itsUpdatedCoodsOfMoleculeVec.get(((Integer)itsSPVariablesMoleculeNosList.get(9)).intValue() - 1)).getChangedY();
		int aXqXCoord = ((ChangedLipidCoordinates) itsUpdatedCoodsOfMoleculeVec.get(((Integer)itsSPVariablesMoleculeNosList.get(8)).intValue() - 1)).getChangedX();
		int aXqYCoord = ((ChangedLipidCoordinates) itsUpdatedCoodsOfMoleculeVec.get(((Integer)itsSPVariablesMoleculeNosList.get(8)).intValue() - 1)).getChangedY();
		int aXkYCoord = ((ChangedLipidCoordinates) itsUpdatedCoodsOfMoleculeVec.get(((Integer)itsSPVariablesMoleculeNosList.get(2)).intValue() - 1)).getChangedY();
		
		int aXjiXMidPoint = (aXjXCoord + aXiXCoord)/2;
		int aXjiYMidPoint = (aXjYCoord + aXiYCoord)/2;
			
		int aStartCoordX = 0;
		int aStartCoordY = 0;
		int aEndCoordX = 0;
		int aEndCoordY = 0;
		
		QuadCurve2D aQuadCurve = new QuadCurve2D.Float();	
		
		theG2D.setColor(Color.BLUE);
		
		int aLength = 0;
		int aTempYOffset = 0;
		
		int aXqMoleculeNo = ((Integer)itsSPVariablesMoleculeNosList.get(8)).intValue();  		

		List aMaximumXYCoordList = new ArrayList();
		List aConnectedMoleculeNumberList = new ArrayList();	
		int aMaxX_XCoord = 0;
		int aMaxX_YCoord = 0;
		int aMinY_XCoord = 0;
		int aMinY_YCoord = 0;
		
		aConnectedMoleculeNumberList.add(Integer.valueOf(aXqMoleculeNo));
		aMaximumXYCoordList.add(0,((ChangedLipidCoordinates) itsUpdatedCoodsOfMoleculeVec.get(aXqMoleculeNo - 1)).getChangedX());
		aMaximumXYCoordList.add(1,((ChangedLipidCoordinates) itsUpdatedCoodsOfMoleculeVec.get(aXqMoleculeNo - 1)).getChangedY());
		aMaximumXYCoordList.add(2,((ChangedLipidCoordinates) itsUpdatedCoodsOfMoleculeVec.get(aXqMoleculeNo - 1)).getChangedX());
		aMaximumXYCoordList.add(3,((ChangedLipidCoordinates) itsUpdatedCoodsOfMoleculeVec.get(aXqMoleculeNo - 1)).getChangedY());		
		// Same copy-then-remove-by-object steps as in drawTFragment; Xq must have a map entry even
		// on the paths that never use this list.
		List aXqConnectedMoleculeNoList = new ArrayList((List)(itsMoleculeNoConnectedMoleculesNoListMap.get(aXqMoleculeNo)));
		aXqConnectedMoleculeNoList.remove((Integer)itsSPVariablesMoleculeNosList.get(0));
		aXqConnectedMoleculeNoList.remove((Integer)itsSPVariablesMoleculeNosList.get(9));
		
		//No need to check this Molecule2 status, anyway this method will be called only for type S.
		if(((Integer)itsSPVariablesMoleculeNosList.get(10)).intValue() == -1)
		{			
			// A vertical Xj-Xi bond gets a short stub 5 px left of its midpoint, a horizontal run
			// to 2 px right of Xr, and a drop to 8 px below Xr.
			if(aXjXCoord == aXiXCoord)
			{								
				theG2D.drawLine(aXjiXMidPoint-5, aXjiYMidPoint, aXjiXMidPoint, aXjiYMidPoint);					
				theG2D.drawLine(aXjiXMidPoint, aXjiYMidPoint, aXrXCoord+2, aXjiYMidPoint);					
				theG2D.drawLine(aXrXCoord+2, aXjiYMidPoint, aXrXCoord+2, aXrYCoord+8);
			}
			else
			{							
				// Otherwise the horizontal run is lifted to 20 px above the topmost atom reached
				// from Xq, or above Xq itself when it has no other neighbours, so the bracket
				// passes over that branch.
				aTempYOffset = 20;				
								
				if(aXqConnectedMoleculeNoList.size() > 0)
				{
					for(int i=0;i<aXqConnectedMoleculeNoList.size();i++)
					{
						getConnectedMoleculeNosList(((Integer)aXqConnectedMoleculeNoList.get(i)).intValue(), aXqMoleculeNo, aMaximumXYCoordList, aConnectedMoleculeNumberList);				
					}
					
					aMinY_YCoord = ((Integer)aMaximumXYCoordList.get(3)).intValue();
				}
				else
				{
					aMinY_YCoord = aXqYCoord;
				}				
				
				// A short 8 px tick downward from the Xj-Xi midpoint, then the vertical,
				// horizontal and downward runs of the bracket.
				theG2D.drawLine(aXjiXMidPoint, aXjiYMidPoint, aXjiXMidPoint, (aXjiYMidPoint+8));					
				theG2D.drawLine(aXjiXMidPoint, aXjiYMidPoint, aXjiXMidPoint, (aMinY_YCoord - aTempYOffset));					
				theG2D.drawLine(aXjiXMidPoint, (aMinY_YCoord - aTempYOffset), aXrXCoord+2, (aMinY_YCoord - aTempYOffset));					
				theG2D.drawLine(aXrXCoord+2, (aMinY_YCoord - aTempYOffset), aXrXCoord+2, aXrYCoord+8);														
			}	
		}
		else
		{
			// From here the start and end points are placed as in drawTFragment, with the Xr-Xs
			// midpoint taking the place of the Xq-Xr one and a few different pixel nudges.
			int aXsXCoord = ((ChangedLipidCoordinates) itsUpdatedCoodsOfMoleculeVec.get(((Integer)itsSPVariablesMoleculeNosList.get(10)).intValue() - 1)).getChangedX();
			int aXsYCoord = ((ChangedLipidCoordinates) itsUpdatedCoodsOfMoleculeVec.get(((Integer)itsSPVariablesMoleculeNosList.get(10)).intValue() - 1)).getChangedY();
			double aSlopeJI = (double)(aXiYCoord - aXjYCoord)/(aXiXCoord - aXjXCoord);
			double aSlopeRS = (double)(aXrYCoord - aXsYCoord)/(aXrXCoord - aXsXCoord);
			int aXrsXMidPoint = (aXsXCoord + aXrXCoord)/2;
			int aXrsYMidPoint = (aXsYCoord + aXrYCoord)/2;
			
			if(aXjiXMidPoint <= aXrsXMidPoint)
			{				
				if(aSlopeJI > 0.0f)
				{	
					aStartCoordX = (int)(aXjiXMidPoint - Math.sin(2.0f)*26/6.0f - 4);
					aStartCoordY = (int)((aXjiYMidPoint + 4) + Math.cos(2.0f)*26/6.0f + 4);	
				}
				
				if(aSlopeRS > 0.0f)
				{	
					aEndCoordX = (int)(aXrsXMidPoint - Math.sin(2.0f)*26/6.0f - 4);
					aEndCoordY = (int)((aXrsYMidPoint + 4) + Math.cos(2.0f)*26/6.0f + 4);	
				}
				
				if(aXjiYMidPoint < aXrsYMidPoint && aSlopeJI < 0.0f)
				{	
					aStartCoordX = (int)(aXjiXMidPoint - Math.sin(2.0f)*26/6.0f);
					aStartCoordY = (int)((aXjiYMidPoint - 4) + Math.cos(2.0f)*26/6.0f);
				}	
				
				if(aXjiYMidPoint >= aXrsYMidPoint && aSlopeJI < 0.0f)
				{	
					aStartCoordX = (int)(aXjiXMidPoint + Math.sin(2.0f)*26/6.0f + 6);
					aStartCoordY = (int)((aXjiYMidPoint + 4) - Math.cos(2.0f)*26/6.0f + 6);
				}
				
				if(aSlopeRS < 0.0f)
				{	
					if(aXrXCoord < aXsXCoord)
					{
						aEndCoordX = (int)(aXrsXMidPoint + Math.sin(2.0f)*26/6.0f + 4);
						aEndCoordY = (int)((aXrsYMidPoint + 4) - Math.cos(2.0f)*26/6.0f + 4);
					}
					else
					{
						aEndCoordX = (int)(aXrsXMidPoint - Math.sin(2.0f)*26/6.0f + 6);
						aEndCoordY = (int)((aXrsYMidPoint - 4) + Math.cos(2.0f)*26/6.0f - 6);
					}
					
				}			
			}
			else if(aXjiXMidPoint > aXrsXMidPoint)
			{				
				if(aSlopeJI > 0.0f)
				{	
					aStartCoordX = (int)(aXjiXMidPoint + Math.sin(2.0f)*26/6.0f + 4);
					aStartCoordY = (int)((aXjiYMidPoint - 4) + Math.cos(2.0f)*26/6.0f - 4);	
				}
				else
				{
					aStartCoordX = (int)(aXjiXMidPoint - Math.sin(2.0f)*26/6.0f - 4);
					aStartCoordY = (int)((aXjiYMidPoint - 4) + Math.cos(2.0f)*26/6.0f - 4);	
				}
				
				if(Double.toString(aSlopeRS).equals("Infinity") || aSlopeRS < 0.0f)
				{				
					aEndCoordX = (int)(aXrsXMidPoint - Math.sin(2.0f)*26/6.0f - 4);
					aEndCoordY = (int)((aXrsYMidPoint - 4) + Math.cos(2.0f)*26/6.0f - 4);
				}
				else
				{
					aEndCoordX = (int)(aXrsXMidPoint + Math.sin(2.0f)*26/6.0f + 4);
					aEndCoordY = (int)((aXrsYMidPoint - 4) + Math.cos(2.0f)*26/6.0f - 4);
				}
			}
		
			// With Xi at or above Xk the extent of Xq's branch is gathered; when Xq has no other
			// neighbours, Xr's position stands in for it.
			if(aXiYCoord <= aXkYCoord)
			{	
				if(aXqConnectedMoleculeNoList.size() > 0)
				{					
					for(int i=0;i<aXqConnectedMoleculeNoList.size();i++)
					{
						getConnectedMoleculeNosList(((Integer)aXqConnectedMoleculeNoList.get(i)).intValue(), aXqMoleculeNo, aMaximumXYCoordList, aConnectedMoleculeNumberList);				
					}		
					
					aTempYOffset = 25;		
					aMaxX_XCoord = ((Integer)aMaximumXYCoordList.get(0)).intValue();
					aMaxX_YCoord = ((Integer)aMaximumXYCoordList.get(1)).intValue();
					aMinY_XCoord = ((Integer)aMaximumXYCoordList.get(2)).intValue();
					aMinY_YCoord = ((Integer)aMaximumXYCoordList.get(3)).intValue();			
				}
				else
				{	
					aMinY_XCoord = aXrXCoord;
					aMinY_YCoord = aXrYCoord;
					aMaxX_XCoord = aXrXCoord;
				}
							
				// Only when Xq lies left of Xr and Xs right of it does the path go around: up to
				// 40 px above Xq's y at the topmost atom's x, then a curve to the end that bulges
				// right of the rightmost atom.
				if (aXqXCoord < aXrXCoord && aXsXCoord > aXrXCoord)
				{
					if(aXsXCoord > aXrXCoord)
					{					
						aTempYOffset = 40;
						aLength = (int)Math.sqrt((aMinY_XCoord - aEndCoordX)*(aMinY_XCoord - aEndCoordX) + (aMinY_YCoord-aTempYOffset - aEndCoordY)*(aMinY_YCoord-aTempYOffset - aEndCoordY));
	
						theG2D.drawLine(aStartCoordX, aStartCoordY, aMinY_XCoord, aXqYCoord-aTempYOffset);					
						aQuadCurve.setCurve(aMinY_XCoord, aXqYCoord-aTempYOffset, aMaxX_XCoord+(aLength/2), aEndCoordY - (aLength/2), aEndCoordX, aEndCoordY);
						theG2D.draw(aQuadCurve);
					}
				}
				else
				{						
					// In every other layout a straight line joins the two midpoints, with a tick 5
					// px right and 10 px down at the start and 5 px right and 7 px up at the end.
					theG2D.drawLine(aXjiXMidPoint, aXjiYMidPoint, aXrsXMidPoint, aXrsYMidPoint);	
					
					theG2D.drawLine(aXjiXMidPoint, aXjiYMidPoint, aXjiXMidPoint+5, aXjiYMidPoint+10); 
	    			theG2D.drawLine(aXrsXMidPoint, aXrsYMidPoint, aXrsXMidPoint+5, aXrsYMidPoint-7);
				}
			}
			else
			{				
				// With Xi below Xk and Xr not right of Xs, the path goes to Xi's x at the Xr-Xs
				// midpoint height and curves to the end with a control point right of and below
				// it.
				if(aXrXCoord <= aXsXCoord)
				{									
					aLength = (int)Math.sqrt((aXiXCoord - aEndCoordX)*(aXiXCoord - aEndCoordX) + (aXrsYMidPoint - aEndCoordY)*(aXrsYMidPoint - aEndCoordY));
					
					theG2D.drawLine(aStartCoordX, aStartCoordY, aXiXCoord, aXrsYMidPoint);					
					aQuadCurve.setCurve(aXiXCoord, aXrsYMidPoint, aEndCoordX+(aLength/2), aEndCoordY +(aLength/2), aEndCoordX, aEndCoordY);
					theG2D.draw(aQuadCurve);
				}
				else
				{									
					if(aXrXCoord > aXsXCoord)
					{
						// With Xr right of Xs, the path dips 15 px below Xr when Xq shares Xr's x,
						// otherwise 10 px below Xq, and then curves with a control point to the
						// left.
						if(aXqXCoord == aXrXCoord)
						{
							aLength = (int)Math.sqrt((aXrXCoord - aEndCoordX)*(aXrXCoord - aEndCoordX) + (aXrYCoord+15- aEndCoordY)*(aXrYCoord+15 - aEndCoordY));
							
							theG2D.drawLine(aStartCoordX, aStartCoordY, aXrXCoord, aXrYCoord + 15);
							aQuadCurve.setCurve(aXrXCoord, aXrYCoord + 15, aXrXCoord - (aLength/2), aEndCoordY + (aLength/2), aEndCoordX, aEndCoordY);
							theG2D.draw(aQuadCurve);
						}
						else
						{
							aLength = (int)Math.sqrt((aXqXCoord - aEndCoordX)*(aXqXCoord - aEndCoordX) + (aXqYCoord+10- aEndCoordY)*(aXqYCoord+10 - aEndCoordY));
	
							theG2D.drawLine(aStartCoordX, aStartCoordY, aXqXCoord, aXqYCoord + 10);
							aQuadCurve.setCurve(aXqXCoord, aXqYCoord + 10, aXqXCoord - (aLength/2), aEndCoordY + (aLength/2), aEndCoordX, aEndCoordY);
							theG2D.draw(aQuadCurve);
						}
						
					}
				}			
			}
		}			
	}
	
	/**
	 * Draws the blue N-type marker: from beside the midpoint of bond Xo-Xj (entries 6 and 1)
	 * across to 3 px right of the Xr-Xq midpoint's x (entries 9 and 8), down to the height of the
	 * Xp-Xk midpoint (entries 7 and 2), then a curve back to beside that midpoint.
	 */
	public void drawNFragment(Graphics2D theG2D)
	{
		ChangedLipidCoordinates aCoordXj = ((ChangedLipidCoordinates) itsUpdatedCoodsOfMoleculeVec.get(((Integer)itsSPVariablesMoleculeNosList.get(1)).intValue() - 1));
		ChangedLipidCoordinates aCoordXk = ((ChangedLipidCoordinates) itsUpdatedCoodsOfMoleculeVec.get(((Integer)itsSPVariablesMoleculeNosList.get(2)).intValue() - 1));
		ChangedLipidCoordinates aCoordXo = ((ChangedLipidCoordinates) itsUpdatedCoodsOfMoleculeVec.get(((Integer)itsSPVariablesMoleculeNosList.get(6)).intValue() - 1));
		ChangedLipidCoordinates aCoordXp = ((ChangedLipidCoordinates) itsUpdatedCoodsOfMoleculeVec.get(((Integer)itsSPVariablesMoleculeNosList.get(7)).intValue() - 1));
		ChangedLipidCoordinates aCoordXq = ((ChangedLipidCoordinates) itsUpdatedCoodsOfMoleculeVec.get(((Integer)itsSPVariablesMoleculeNosList.get(8)).intValue() - 1));
		ChangedLipidCoordinates aCoordXr = ((ChangedLipidCoordinates) itsUpdatedCoodsOfMoleculeVec.get(((Integer)itsSPVariablesMoleculeNosList.get(9)).intValue() - 1));

		int aXojXMidPoint = (aCoordXo.getChangedX() + aCoordXj.getChangedX())/2;
		int aXpkXMidPoint = (aCoordXp.getChangedX() + aCoordXk.getChangedX())/2;

		int aXojYMidPoint = (aCoordXo.getChangedY() + aCoordXj.getChangedY())/2;
		int aXpkYMidPoint = (aCoordXp.getChangedY() + aCoordXk.getChangedY())/2;

		int aXrqXMidPoint = (aCoordXr.getChangedX() + aCoordXq.getChangedX())/2;		
		
		// Example: with both midpoints at (100, 100), the start is (int)(100 - 3.94 - 6) = 90 and
		// (int)(100 + 1.80 + 6) = 107, and the end is 90 and (int)(100 + 1.80 - 6) = 95.
		int aStartXPoint = (int)(aXojXMidPoint - Math.sin(2.0f)*26/6.0f - 6);
		int aStartYPoint = (int)(aXojYMidPoint - Math.cos(2.0f)*26/6.0f + 6);
		int aEndXPoint = (int)(aXpkXMidPoint - Math.sin(2.0f)*26/6.0f - 6);
		int aEndYPoint = (int)(aXpkYMidPoint - Math.cos(2.0f)*26/6.0f - 6);

		theG2D.setColor(Color.blue);
		int aTempOffset = 3;
		// The horizontal leg keeps the start's y and the vertical leg keeps the turning x, so the
		// two meet at a right angle.
		theG2D.drawLine(aStartXPoint, aStartYPoint, (aXrqXMidPoint + aTempOffset), aStartYPoint);
		theG2D.drawLine((aXrqXMidPoint + aTempOffset), aStartYPoint, (aXrqXMidPoint + aTempOffset), aXpkYMidPoint);
		
		QuadCurve2D aQuadCurve = new QuadCurve2D.Float();
		int aLength = (int)Math.sqrt(((aXrqXMidPoint + aTempOffset) - aEndXPoint)*((aXrqXMidPoint + aTempOffset) - aEndXPoint) + (aXpkYMidPoint - aEndYPoint)*(aXpkYMidPoint - aEndYPoint));

		// The control point sits half the turn-to-end distance right of and below the Xp-Xk
		// midpoint, so the curve swings out to that side before reaching the end.
		aQuadCurve.setCurve((aXrqXMidPoint + aTempOffset), aXpkYMidPoint, (aXpkXMidPoint+(aLength/2)), (aXpkYMidPoint+(aLength/2)), aEndXPoint, aEndYPoint);
		theG2D.draw(aQuadCurve);
	}
	
	/**
	 * Draws the figure for fragment type 26 from hard-coded coordinates, bonds in magenta and
	 * element labels in red; the atom data and transformed positions are not used. The caption is
	 * drawn as plain text, without drawLipid's <sup> handling.
	 */
	public void draw153(Graphics theGraphics)
	{
		Graphics2D G2D = ((Graphics2D) theGraphics);
		G2D.setBackground(COLOR_WHITE);
		G2D.clearRect(0,0,getWidth(),getHeight());
		Font itsFontSUP = new Font("Helvetica", Font.PLAIN, 14);
		
		G2D.setFont(itsFontSUP);
		G2D.setColor(COLOR_BLACK);
		
		if(itsFragmentNameToShow.length() > 0)
		{
			G2D.drawString(itsFragmentNameToShow, 20, 20);
		}
		
		//Additional Paintings, Display Lipid ID on top of drawing structure
		if(!isFragmentToShow && isLipidIDToBeShown) 
		{
			G2D.drawString("Lipid ID: "+itsLipidID, 20, 20);
		}		
		itsFontSUP = new Font("Helvetica", Font.PLAIN, 10);
		G2D.setFont(itsFontSUP);
		// From here on every coordinate is a fixed pixel position, unaffected by SCALING_VALUE or
		// the panel size.
		G2D.setColor(FRAGMENT_COLOR);
		G2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
			/*
			 * This Method is used to draw the 153 Structure of SB.
			 */
			
			G2D.drawLine(175, 135, 215, 135);
			G2D.drawLine(175, 135, 150, 155);
			G2D.drawLine(175, 135, 150, 115);
			G2D.drawLine(150, 155, 110, 155);
			G2D.drawLine(150, 115, 110, 115);
			G2D.drawLine(110, 155, 85, 135);
			G2D.drawLine(110, 115, 85, 135);
			G2D.drawLine(85, 135, 60, 155);
			G2D.drawLine(85, 135, 60, 115);
			
			G2D.drawLine(77, 135, 52, 155);
			
			/*
			 * To erase the lines at Oxygen and Phosphorus positions
			 */
			G2D.clearRect(108, 115, 10, 8);
			G2D.clearRect(108, 153, 10, 8);
			G2D.clearRect(80, 132, 10, 8);
			
			/*
			 * Painting of Molecules
			 */
			G2D.setColor(COLOR_RED);
			
			//O
			G2D.drawString("O", 108, 117);
			G2D.drawString("O", 108, 157);
			
			//P
			G2D.drawString("P", 83, 140);
			
			//OH
			G2D.drawString("OH", 216, 138);
			
			//O
			G2D.drawString("O", 53,113);
			
			//-
			G2D.drawString("_",  63, 105);
			
			//O
			G2D.drawString("O", 53, 164);
	}
	
	/**
	 * Draws the figure for fragment type 27 from hard-coded coordinates: magenta bonds, red O and
	 * P labels, and a blue NH label followed by a subscript 2 in a 7 point font.
	 */
	public void draw195(Graphics theGraphics)
	{
		Graphics2D G2D = ((Graphics2D) theGraphics);
		G2D.setBackground(COLOR_WHITE);
		G2D.clearRect(0,0,getWidth(),getHeight());
		Font itsFontSUP = new Font("Helvetica", Font.PLAIN, 14);
		
		G2D.setFont(itsFontSUP);
		G2D.setColor(COLOR_BLACK);
		if(itsFragmentNameToShow.length() > 0)
		{
			G2D.drawString(itsFragmentNameToShow, 20, 20);
		}
		
		//Additional Paintings, Display Lipid ID on top of drawing structure
		if(!isFragmentToShow && isLipidIDToBeShown) 
		{
			G2D.drawString("Lipid ID: "+itsLipidID, 20, 20);
		}		
		itsFontSUP = new Font("Helvetica", Font.PLAIN, 10);
		G2D.setFont(itsFontSUP);
		G2D.setColor(FRAGMENT_COLOR);
		G2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		/*
		 * This Method is used to draw the 195 Structure of Sph.
		 */
		
		G2D.drawLine(150, 200, 150, 230);
		G2D.drawLine(150, 200, 180, 185);
		G2D.drawLine(150, 200, 120, 185);
		G2D.drawLine(180, 185, 180, 155);
		G2D.drawLine(120, 185, 120, 155);
		G2D.drawLine(180, 155, 150, 140);
		G2D.drawLine(120, 155, 150, 140);
		G2D.drawLine(150, 140, 120, 125);
		G2D.drawLine(150, 140, 180, 125);
		// Offset copy of the bond from (150, 140) to (180, 125), drawn as its double-bond partner.
		G2D.drawLine(145, 137, 180, 119);
		
		G2D.drawLine(120, 125, 130, 90);
		G2D.drawLine(130, 90, 165, 85);
		G2D.drawLine(165, 85, 175, 55);
		
		/*
		 * To hide the lines at the Oxygen and Nitrogen
		 */
		G2D.clearRect(120, 155, 10, 10);
		G2D.clearRect(180, 155, 10, 10);			
		G2D.clearRect(145, 135, 10, 10);
		G2D.clearRect(118, 123, 10, 10);
		G2D.clearRect(177, 119, 10, 10);
		
		/*
		 * Molecules painting - o/p
		 */
		G2D.setColor(COLOR_RED);
		G2D.drawString("O", 147, 240);
		G2D.drawString("_", 155, 232);
		G2D.drawString("O", 117, 163);
		G2D.drawString("O", 177, 163);
		G2D.drawString("P", 147, 145);
		G2D.drawString("O", 118, 132);
		G2D.drawString("O", 177, 127);
		
		
		G2D.setColor(COLOR_BLUE);
		G2D.drawString("NH", 173, 53);
		G2D.setFont(new Font("Helvetica", Font.PLAIN, 7));
		// The 7 point font set here stays on the Graphics object for anything drawn with it after
		// this call.
		G2D.drawString("2", 187, 57);
	}
	
	/**
	 * Draws the figure for fragment type 28 from hard-coded coordinates: magenta bonds, a black H
	 * and red O, P, HO and OH labels.
	 */
	public void draw227(Graphics theGraphics)
	{
		Graphics2D G2D = ((Graphics2D) theGraphics);
		G2D.setBackground(COLOR_WHITE);
		G2D.clearRect(0,0,getWidth(),getHeight());
		Font itsFontSUP = new Font("Helvetica", Font.PLAIN, 14);
		
		G2D.setFont(itsFontSUP);
		G2D.setColor(COLOR_BLACK);
		
		if(itsFragmentNameToShow.length() > 0)
		{
			G2D.drawString(itsFragmentNameToShow, 20, 20);
		}
		
		//Additional Paintings, Display Lipid ID on top of drawing structure
		if(!isFragmentToShow && isLipidIDToBeShown) 
		{
			G2D.drawString("Lipid ID: "+itsLipidID, 20, 20);
		}		
		itsFontSUP = new Font("Helvetica", Font.PLAIN, 10);
		G2D.setFont(itsFontSUP);
		G2D.setColor(FRAGMENT_COLOR);
		G2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
	
			G2D.drawLine(52, 137, 80, 120);
			G2D.drawLine(80, 120, 110, 140);
			// Offset copy of the bond from (80, 120) to (110, 140), drawn as its double-bond
			// partner; the line at x = 195 below does the same for the vertical bond at x = 200.
			G2D.drawLine(77, 125, 106, 144);
			G2D.drawLine(110, 140, 140, 120);
			G2D.drawLine(140, 120, 170, 140);
			G2D.drawLine(170, 140, 200, 120);
			G2D.drawLine(200, 120, 200, 95);
			G2D.drawLine(195, 120, 195, 95);			
			G2D.drawLine(200, 120, 230, 140);
			G2D.drawLine(200, 120, 190, 140);			
			G2D.drawLine(230, 140, 260, 155);
			G2D.drawLine(260, 155, 290, 135);
			G2D.drawLine(290, 135, 310, 115);			
			G2D.drawLine(290, 135, 272, 113);			
			G2D.drawLine(290, 135, 320, 155);			
			G2D.drawLine(320, 155, 350, 135);
			
			/*
			 * To hide the cut portion of the lines.
			 */
			G2D.clearRect(167, 137, 10, 10);
			G2D.clearRect(195, 117, 10, 10);
			G2D.clearRect(228, 137, 10, 10);
			
			//Molecule painting
			G2D.setColor(COLOR_BLACK);
			G2D.drawString("H", 310, 113);
			
			G2D.setColor(COLOR_RED);
			G2D.drawString("O", 46, 146);
			G2D.drawString("O", 167, 142);
			G2D.drawString("O", 195, 93);
			G2D.drawString("P", 196, 126);
			G2D.drawString("O", 228, 145);
			G2D.drawString("HO", 260, 111);
			G2D.drawString("OH", 350, 133);
					
			/*
			 * Hydroxyl
			 */
			G2D.drawString("HO", 178, 149);
		}
		
	/**
	 * Shown whenever itsMoleculeVec is null or empty, for example after the no-argument
	 * constructor; the message text comes from MSGBundle.
	 */
	public void drawLipidUnavailableString(Graphics theGraphics)
	{
		Graphics2D G2D = ((Graphics2D) theGraphics);
		G2D.setBackground(COLOR_WHITE);  
		G2D.clearRect(0,0,getWidth(),getHeight());
		Font itsFontSUP = new Font("Helvetica", Font.PLAIN, 14);
		G2D.setFont(itsFontSUP);
		G2D.setColor(COLOR_BLACK);
		G2D.drawString(MSGBundle.getValue("LIPID_STRUCTURE_DATA_UNAVAILABLE"), 10, 25);	
	}
	
	/**
	 * Depth-first walk from one molecule through the bond map, never stepping back to the molecule
	 * it came from and skipping any already in the visited list, which also ends the recursion on
	 * rings. Each newly visited molecule can update slots 0 and 1 (rightmost atom) and slots 2 and
	 * 3 (topmost atom) of the extent list.
	 */
	public void getConnectedMoleculeNosList(int theMoleculeNoToInclude, int theMoleculeNoToExclude, List theMaximumXYCoordList, List theFragmentMoleculeNosList)
	{
		if(!theFragmentMoleculeNosList.contains(theMoleculeNoToInclude))
		{
			theFragmentMoleculeNosList.add(theMoleculeNoToInclude);
			int aXCoord = ((ChangedLipidCoordinates) itsUpdatedCoodsOfMoleculeVec.get(theMoleculeNoToInclude -1)).getChangedX();
			int aYCoord = ((ChangedLipidCoordinates) itsUpdatedCoodsOfMoleculeVec.get(theMoleculeNoToInclude -1)).getChangedY();
			int aMaxXCoord = ((Integer)theMaximumXYCoordList.get(0)).intValue();
			int aMaxYCoord = ((Integer)theMaximumXYCoordList.get(3)).intValue();
			
			// Only a strictly larger x or a strictly smaller y replaces a slot pair, so on ties
			// the first molecule found keeps it. Example: extent (120, 80, 120, 80) and a new atom
			// at (130, 60) replaces both pairs, giving (130, 60, 130, 60).
			if(aMaxXCoord < aXCoord)
			{
				theMaximumXYCoordList.remove(0);
				theMaximumXYCoordList.add(0,aXCoord);
				
				theMaximumXYCoordList.remove(1);
				theMaximumXYCoordList.add(1,aYCoord);
			}
			if(aMaxYCoord > aYCoord)
			{
				theMaximumXYCoordList.remove(2);
				theMaximumXYCoordList.add(2,aXCoord);
				
				theMaximumXYCoordList.remove(3);
				theMaximumXYCoordList.add(3,aYCoord);
			}			
			
			// The molecule must have an Integer key in the map; its neighbour list is copied, so
			// removing the parent leaves the map unchanged.
			List aConnectedMoleculeNoList = new ArrayList((List)(itsMoleculeNoConnectedMoleculesNoListMap.get(new Integer(theMoleculeNoToInclude))));
						

			aConnectedMoleculeNoList.remove(new Integer(theMoleculeNoToExclude));
			if(aConnectedMoleculeNoList.size() > 0)
			{
				for(int j=0;j<aConnectedMoleculeNoList.size();j++)
				{
					getConnectedMoleculeNosList(((Integer)aConnectedMoleculeNoList.get(j)).intValue(), theMoleculeNoToInclude, theMaximumXYCoordList, theFragmentMoleculeNosList);
				}
			}
		}
	}
	
	/*
	 * This method will split the values of the moleculeNoList of the Fragment seperated by comma 
	 * and adds them to a list of integers.
	 */
	public List parseStringToList(String theMoleculeListString)
	{
		List aMoleculeList = new ArrayList();
		StringTokenizer aStrTok;
		
		// StringTokenizer skips empty tokens, so "3,,4" yields [3, 4]; each token is trimmed, so
		// "3, 4,5" yields [3, 4, 5], and a non-numeric token throws NumberFormatException.
		aStrTok = new StringTokenizer(theMoleculeListString, ",");

		while(aStrTok.hasMoreTokens())
		{
			// iterates through and places values in moleculeList till the last element
			String aTemp = aStrTok.nextToken();
			aMoleculeList.add(new Integer(aTemp.trim()));
		}
		return aMoleculeList;
	}
	
	/**
	 * Returns the panel's own set, not a copy; for fragment types 26, 27 and 28 it holds a single
	 * fixed value.
	 */
	public Set getXSet()
	{
		return itsXSet;
	}

	public Set getYSet()
	{
		return itsYSet;
	}
	
}
