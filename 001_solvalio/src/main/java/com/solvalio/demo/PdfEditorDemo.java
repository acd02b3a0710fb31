/*
 * A Swing frame that hosts a PDF editor component in the centre of a BorderLayout, with a control
 * strip below it. The user can load a document from a typed path, a URL, a file dropped on the
 * window or a whole folder, and can also print, delete the current page, and toggle toolbar and
 * output-preview settings. Every component is built lazily by its getter on first request, so the
 * constructor's call to getJContentPane assembles the whole tree and later handlers reuse those
 * same instances. The frame registers itself as the editor's document listener, and each time a
 * document opens it attaches itself to the form fields and their editing components, whose
 * callbacks only print the event source. The folder walk runs on its own thread and passes each
 * editor call back to the event thread with invokeAndWait.
 */
package com.solvalio.demo;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.PDFRenderHints;
import com.solvalio.pdf.PrintSettings;
import com.solvalio.pdf.annotations.Annotation;
import com.solvalio.pdf.annotations.comments.FormAnnotation;
import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdf.form.FormField;
import com.solvalio.pdfEditor.PDFEditorBean;
import com.solvalio.pdfNotes.IPDFListener;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfViewer.preview.OutputPreview;
import com.solvalio.pdfViewer.preview.OutputPreviewManager;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.net.URL;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The frame acts as its own listener in four roles: editor document events, form-field mouse
 * events, editing-component key events and file drops onto the window.
 */
public class PdfEditorDemo extends JFrame implements IPDFListener, MouseListener, KeyListener, DropTargetListener {
	private JPanel jContentPane = null;
	/**
	 * Created once by getEditor, and the handlers reach it only through that getter, so the
	 * listener and field highlighting are set up before any handler uses it.
	 */
	private PDFEditorBean editor = null;
	private JButton loadButton = null;
	private JTextField pathField = null;
	private JButton urlButton = null;
	private JCheckBox openCheckBox = null;
	private JCheckBox printCheckBox = null;
	private JCheckBox toolbarCheckBox = null;
	private JButton clearButton = null;
	private JCheckBox autoRotateCheckBox = null;
	private JCheckBox expandCheckBox = null;
	private JCheckBox shrinkCheckBox = null;
	private JCheckBox centerCheckBox = null;
	private JButton printButton = null;
	private JButton infoButton = null;
	private JButton allButton = null;
	private JPanel controlPanel = null;
	private JPanel jPanel = null;
	private JPanel jPanel1 = null;
	private JPanel jPanel2 = null;
	private JButton delButton = null;
	/**
	 * Read directly by both preview handlers rather than through its getter; getControlPanel
	 * builds this box and the next one before either can be clicked.
	 */
	private JCheckBox outputpreviewCheckBox = null;
	private JCheckBox simulateoverprintCheckBox = null;

	
	/**
	 * The constructor builds the full component tree through getJContentPane, sizes the frame to
	 * 1024 by 768 and centres it; the title and drop support wait for the first windowOpened
	 * event.
	 */
	public PdfEditorDemo() {
		setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
		this.setContentPane( getJContentPane() );
		this.setSize( 1024, 768 );
		this.setLocationRelativeTo( null ); // To place frame in center of screen
		this.addWindowListener(new java.awt.event.WindowAdapter() {
			// setDropTarget names this frame as the listener, so files dropped anywhere on the
			// window reach the drop method at the end of the class.
			public void windowOpened(java.awt.event.WindowEvent evt) {
				// Show version information in title
				PdfEditorDemo.this.setTitle(PDFEditorBean.getVersion());
				// Allow drag and drop capability
				PdfEditorDemo.this.setDropTarget(new DropTarget(PdfEditorDemo.this, PdfEditorDemo.this));
			}
		});

 	}
	
	
	/**
	 * This method initializes jContentPane
	 * 
	 * @return JPanel
	 */
	private JPanel getJContentPane() {
		// Every getter in this class follows the same pattern: build on the first call and return
		// the cached instance afterwards, so calling a getter again never adds duplicate
		// listeners.
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout( new BorderLayout() );
			// The east and west panels are 15-pixel-wide spacers and the north panel is a
			// 25-pixel-high strip, so the editor in the centre gets the remaining space.
			jContentPane.add( getJPanel2(), java.awt.BorderLayout.EAST );
			jContentPane.add( getJPanel1(), java.awt.BorderLayout.WEST );
			jContentPane.add( getEditor(), java.awt.BorderLayout.CENTER );
			jContentPane.add( getControlPanel(), java.awt.BorderLayout.SOUTH );
			jContentPane.add( getJPanel(), java.awt.BorderLayout.NORTH );
			
		}
		return jContentPane;
	}


	/**
	 * This method initializes editor	
	 * 	
	 * @return com.solvalio.pdfEditor.PDFEditorBean
	 */
	private PDFEditorBean getEditor() {
		if (editor == null) {
			
			// Unlock the editor bean
			PDFEditorBean.setKey("YOUR_LICENSE_KEY");
			
			editor = new PDFEditorBean();
			
			// Registering the frame makes afterDocOpened run for each document the bean opens, and
			// that is where form fields receive their mouse and key listeners.
			editor.addPDFListener( this );
			
			editor.setFieldsHighlight( true );
		}
		return editor;
	}


	/**
	 * This method initializes loadButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getLoadButton() {
		if (loadButton == null) {
			loadButton = new JButton();
			loadButton.setText("Load");
			loadButton.setBounds(26, 19, 60, 25);
			loadButton.setMargin(new Insets(2, 2, 2, 2));
			loadButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					try {
						// The raw text of the path field goes straight to loadPDF; only
						// PDFException is turned into a dialog here, and other exceptions go up to
						// the event thread.
						PdfEditorDemo.this.getEditor().loadPDF( PdfEditorDemo.this.getPathField().getText() );
					} catch (PDFException ex) {
						JOptionPane.showMessageDialog( PdfEditorDemo.this, ex.getMessage() );
					} 
				}
			});
		}
		return loadButton;
	}


	/**
	 * This method initializes pathField	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getPathField() {
		if (pathField == null) {
			pathField = new JTextField();
			pathField.setText( "c:\\samples\\auto\\test01.pdf" );
			pathField.setBounds(new java.awt.Rectangle(96, 21, 193, 21));
			// Pressing Enter in the field loads the document the same way as the Load button does.
			pathField.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					try {
						PdfEditorDemo.this.getEditor().loadPDF( PdfEditorDemo.this.getPathField().getText() );
					} catch (PDFException ex) {
						JOptionPane.showMessageDialog( PdfEditorDemo.this, ex.getMessage() );
					} 
				}
			});
		}
		return pathField;
	}


	/**
	 * This method initializes urlButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getUrlButton() {
		if (urlButton == null) {
			urlButton = new JButton();
			urlButton.setText("URL");
			urlButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
			urlButton.setBounds(new java.awt.Rectangle(294, 22, 50, 20));
			urlButton.setMargin(new Insets(2, 2, 2, 2));
			urlButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					try {
						// new URL throws MalformedURLException for text that is not a URL, such as
						// the default Windows path; catching Throwable turns that failure into a
						// dialog as well.
						PdfEditorDemo.this.getEditor().loadPDF( new URL( PdfEditorDemo.this.getPathField().getText() ) );
					} catch (Throwable t) {
						JOptionPane.showMessageDialog( PdfEditorDemo.this, t.getMessage() );
					} 
				}
			});
		}
		return urlButton;
	}


	/**
	 * This method initializes openCheckBox	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getOpenCheckBox() {
		if (openCheckBox == null) {
			openCheckBox = new JCheckBox();
			openCheckBox.setText("Open");
			openCheckBox.setSelected(false);
			openCheckBox.setBounds(new java.awt.Rectangle(658, 8, 65, 21));
			openCheckBox.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
			openCheckBox.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// When selected, this box turns antialiasing off globally through
					// PDFRenderHints and applies the manager's preview; when cleared, it turns
					// antialiasing back on and restores the default preview. Both branches force
					// overprint simulation to true and neither reads the other two preview boxes,
					// so whichever box was clicked last decides what is shown.
					if (PdfEditorDemo.this.openCheckBox.isSelected()) {
						
						PDFRenderHints.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
						
						PdfEditorDemo.this.getEditor().setOutputPreview(OutputPreviewManager.getInstance().getPreview(), true, null);
					} else {
						
						PDFRenderHints.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
						
						PdfEditorDemo.this.getEditor().setOutputPreview(OutputPreview.DEFAULT, true, null);
					}
				}
			});
		}
		return openCheckBox;
	}
	
	private JCheckBox getOutputPreviewCheckBox() {
		if (outputpreviewCheckBox == null) {
			outputpreviewCheckBox = new JCheckBox();
			outputpreviewCheckBox.setText("Output Preview");
			outputpreviewCheckBox.setSelected(false);
			outputpreviewCheckBox.setBounds(new java.awt.Rectangle(728, 8, 100, 21));
			outputpreviewCheckBox.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
			outputpreviewCheckBox.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// The preview comes from this box and the overprint flag from the other box,
					// so a click here applies the combined state of both.
					if (PdfEditorDemo.this.outputpreviewCheckBox.isSelected()) {
						PdfEditorDemo.this.getEditor().setOutputPreview(OutputPreviewManager.getInstance().getPreview(), PdfEditorDemo.this.simulateoverprintCheckBox.isSelected(), null);
					} else {
						PdfEditorDemo.this.getEditor().setOutputPreview(OutputPreview.DEFAULT, PdfEditorDemo.this.simulateoverprintCheckBox.isSelected(), null);
					}
				}
			});
		}
		return outputpreviewCheckBox;
	}

	private JCheckBox getSimulateOverprintCheckBox() {
		if (simulateoverprintCheckBox == null) {
			simulateoverprintCheckBox = new JCheckBox();
			simulateoverprintCheckBox.setText("Simulate Overprint");
			simulateoverprintCheckBox.setSelected(false);
			simulateoverprintCheckBox.setBounds(new java.awt.Rectangle(728, 32, 130, 21));
			simulateoverprintCheckBox.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
			simulateoverprintCheckBox.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// This repeats the Output Preview handler on purpose, so clicking either box
					// gives the same result for a given pair of check states.
					if (PdfEditorDemo.this.outputpreviewCheckBox.isSelected()) {
						PdfEditorDemo.this.getEditor().setOutputPreview(OutputPreviewManager.getInstance().getPreview(), PdfEditorDemo.this.simulateoverprintCheckBox.isSelected(), null);
					} else {
						PdfEditorDemo.this.getEditor().setOutputPreview(OutputPreview.DEFAULT, PdfEditorDemo.this.simulateoverprintCheckBox.isSelected(), null);
					}
				}
			});
		}
		return simulateoverprintCheckBox;
	}	
	/**
	 * This method initializes printCheckBox	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getPrintCheckBox() {
		if (printCheckBox == null) {
			printCheckBox = new JCheckBox();
			printCheckBox.setText("Print");
			printCheckBox.setSelected(true);
			printCheckBox.setBounds(new java.awt.Rectangle(583, 8, 63, 21));
			printCheckBox.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
			printCheckBox.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// This only hides or shows the toolbar's print button; the Print button in the
					// control strip below still prints.
					PdfEditorDemo.this.getEditor().getToolbar().getjbPrint().setVisible(PdfEditorDemo.this.getPrintCheckBox().isSelected());
				}
			});
		}
		return printCheckBox;
	}


	/**
	 * This method initializes toolbarCheckBox	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getToolbarCheckBox() {
		if (toolbarCheckBox == null) {
			toolbarCheckBox = new JCheckBox();
			toolbarCheckBox.setText("Toolbar");
			toolbarCheckBox.setSelected(true);
			toolbarCheckBox.setBounds(new java.awt.Rectangle(508, 8, 72, 21));
			toolbarCheckBox.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
			toolbarCheckBox.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// This toggles the editor's whole toolbar and goes through the getter, like
					// the other handlers, rather than through the field.
					PdfEditorDemo.this.getEditor().getToolbar().setVisible(PdfEditorDemo.this.getToolbarCheckBox().isSelected() );
				}
			});
		}
		return toolbarCheckBox;
	}


	/**
	 * This method initializes clearButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getClearButton() {
		if (clearButton == null) {
			clearButton = new JButton();
			clearButton.setText("Clear");
			clearButton.setMargin(new Insets(2, 2, 2, 2));
			clearButton.setBounds(new java.awt.Rectangle(380, 7, 50, 20));
			clearButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
			clearButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// This clears the document on the event thread with no confirmation.
					PdfEditorDemo.this.getEditor().clearDocument();
				}
			});
		}
		return clearButton;
	}
	

	/**
	 * This method initializes autoRotateCheckBox	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getAutoRotateCheckBox() {
		// This box and the Expand, Shrink and Center boxes have no listeners, because the Print
		// button reads them only when it is pressed.
		if (autoRotateCheckBox == null) {
			autoRotateCheckBox = new JCheckBox();
			autoRotateCheckBox.setText("Auto-Rotate");
			autoRotateCheckBox.setBounds(new java.awt.Rectangle(417, 32, 91, 21));
			autoRotateCheckBox.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		}
		return autoRotateCheckBox;
	}


	/**
	 * This method initializes expandCheckBox	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getExpandCheckBox() {
		if (expandCheckBox == null) {
			expandCheckBox = new JCheckBox();
			expandCheckBox.setText("Expand");
			expandCheckBox.setBounds(new java.awt.Rectangle(508, 32, 72, 21));
			expandCheckBox.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		}
		return expandCheckBox;
	}


	/**
	 * This method initializes shrinkCheckBox	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getShrinkCheckBox() {
		if (shrinkCheckBox == null) {
			shrinkCheckBox = new JCheckBox();
			shrinkCheckBox.setText("Shrink");
			shrinkCheckBox.setBounds(new java.awt.Rectangle(583, 32, 72, 21));
			shrinkCheckBox.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		}
		return shrinkCheckBox;
	}


	/**
	 * This method initializes centerCheckBox	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getCenterCheckBox() {
		if (centerCheckBox == null) {
			centerCheckBox = new JCheckBox();
			centerCheckBox.setText("Center");
			centerCheckBox.setBounds(new java.awt.Rectangle(658, 32, 72, 21));
			centerCheckBox.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		}
		return centerCheckBox;
	}


	/**
	 * This method initializes printButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getPrintButton() {
		if (printButton == null) {
			printButton = new JButton();
			printButton.setText("Print");
			printButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
			printButton.setBounds(new java.awt.Rectangle(361, 32, 50, 20));
			printButton.setMargin(new Insets(2, 2, 2, 2));
			printButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// PrintSettings takes its flags by position in the order auto-rotate, shrink,
					// expand, centre. Expand appears before Shrink on screen, so a new option must
					// be inserted by position, not by layout.
					PrintSettings setts = new PrintSettings(
								PdfEditorDemo.this.getAutoRotateCheckBox().isSelected(),
								PdfEditorDemo.this.getShrinkCheckBox().isSelected(),
								PdfEditorDemo.this.getExpandCheckBox().isSelected(),
								PdfEditorDemo.this.getCenterCheckBox().isSelected() );
					try {
						PdfEditorDemo.this.getEditor().print( setts );
					} catch (Exception ex) {
						// The stack trace goes to standard error and the message goes to a dialog,
						// and any exception from print ends up here.
						ex.printStackTrace();
						JOptionPane.showMessageDialog( PdfEditorDemo.this, ex.getMessage() );
					}
				}
			});
		}
		return printButton;
	}


	/**
	 * This method initializes infoButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getInfoButton() {
		if (infoButton == null) {
			infoButton = new JButton();
			infoButton.setText("info");
			infoButton.setMargin(new Insets(2, 2, 2, 2));
			infoButton.setBounds(new java.awt.Rectangle(109, 46, 50, 20));
			infoButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
			infoButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// The document's information dictionary and page count, when a document is open
					if (PdfEditorDemo.this.getEditor().getDocument() == null)
						return;
					// The six dictionary values are concatenated directly into the message, so a
					// value returned as null is shown as the text null.
					com.solvalio.pdf.DocumentInfo info = PdfEditorDemo.this.getEditor().getDocument().getDocumentInfo();
					JOptionPane.showMessageDialog(PdfEditorDemo.this, "Title: " + info.getTitle() + "\nAuthor: " + info.getAuthor()
							+ "\nSubject: " + info.getSubject() + "\nKeywords: " + info.getKeywords() + "\nCreator: " + info.getCreator()
							+ "\nProducer: " + info.getProducer() + "\nPages: " + PdfEditorDemo.this.getEditor().getPageCount());
				}
			});
		}
		return infoButton;
	}


	/**
	 * This method initializes allButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getAllButton() {
		if (allButton == null) {
			allButton = new JButton();
			allButton.setMargin(new Insets(2, 2, 2, 2));
			allButton.setText("All");
			allButton.setBounds(new java.awt.Rectangle(169, 46, 50, 20));
			allButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
			allButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// The walk runs on a new thread so that its sleeps do not freeze the window. A
					// second click while a walk is running starts another independent thread
					// driving the same editor.
					new Thread(new Runnable() {
						public void run() {
							loadPdfFolder(PdfEditorDemo.this.getPathField().getText());
						}
					}).start();
				}
			});
		}
		return allButton;
	}


	/**
	 * This method initializes controlPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getControlPanel() {
		if (controlPanel == null) {
			controlPanel = new JPanel();
			// With a null layout, each child is placed by its own setBounds call. BorderLayout
			// uses the preferred height of 75 for the south strip and stretches its width across
			// the frame, so the width of 1 has no effect.
			controlPanel.setLayout(null);
			controlPanel.setPreferredSize(new java.awt.Dimension(1, 75));
			controlPanel.add(getLoadButton(), null);
			controlPanel.add(getPathField(), null);
			controlPanel.add(getInfoButton(), null);
			controlPanel.add(getAllButton(), null);
			controlPanel.add(getUrlButton(), null);
			controlPanel.add(getClearButton(), null);
			controlPanel.add(getPrintButton(), null);
			controlPanel.add(getAutoRotateCheckBox(), null);
			controlPanel.add(getToolbarCheckBox(), null);
			controlPanel.add(getExpandCheckBox(), null);
			controlPanel.add(getPrintCheckBox(), null);
			controlPanel.add(getShrinkCheckBox(), null);
			controlPanel.add(getOpenCheckBox(), null);
			// Adding without a constraint is the same as passing null, as the neighbouring calls
			// do.
			controlPanel.add(getOutputPreviewCheckBox());
			controlPanel.add(getSimulateOverprintCheckBox());
			controlPanel.add(getCenterCheckBox(), null);
			controlPanel.add(getDelButton(), null);
		}
		return controlPanel;
	}


	/**
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setPreferredSize(new java.awt.Dimension(10, 25));
			jPanel.setMinimumSize(new java.awt.Dimension(10, 25));
		}
		return jPanel;
	}


	/**
	 * This method initializes jPanel1	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel1() {
		if (jPanel1 == null) {
			jPanel1 = new JPanel();
			jPanel1.setPreferredSize(new java.awt.Dimension(15, 10));
		}
		return jPanel1;
	}


	/**
	 * This method initializes jPanel2	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel2() {
		if (jPanel2 == null) {
			jPanel2 = new JPanel();
			jPanel2.setPreferredSize(new java.awt.Dimension(15, 10));
		}
		return jPanel2;
	}


	/**
	 * This method initializes delButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getDelButton() {
		if (delButton == null) {
			delButton = new JButton();
			delButton.setBounds(new java.awt.Rectangle(231, 46, 50, 20));
			delButton.setMargin(new Insets(2, 2, 2, 2));
			delButton.setText("Del");
			delButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
			delButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					try {
						// The current page number, counted from 1, becomes the index by
						// subtracting one: while page 3 is shown, index 2 is deleted.
						PdfEditorDemo.this.getEditor().getMutableDocument().deletePage( PdfEditorDemo.this.getEditor().getPageNumber() - 1 );
					} catch (PDFException ex)  {
						JOptionPane.showMessageDialog( PdfEditorDemo.this, ex.getMessage() );
					}
				}
			});
		}
		return delButton;
	}


	public static void main(String[] args) {
		// Swing parts are made on the event thread: the bean's toolbars finish wiring their listeners there
		javax.swing.SwingUtilities.invokeLater(() -> new PdfEditorDemo().setVisible( true ));
	}
	

	// Loads every PDF in the given folder in turn and pages through it
	private void loadPdfFolder( String path ) {
		// This runs on the worker thread started by the All button. Every call that touches Swing
		// or the editor is wrapped in invokeAndWait, while the sleeps stay on this thread so the
		// window keeps repainting between pages.
		File f = new File( path );
		
		// A missing path or a plain file, such as the default text in the path field, ends the
		// walk silently without any dialog.
		if( !f.exists() || !f.isDirectory() ) {
			return;
		}
		
		File files[] = f.listFiles();
		// listFiles returns null for a directory it cannot read: nothing to show then.
		if (files == null)
			return;
		for( int i = 0; i < files.length; ++i ) {
			// The extension check ignores case, so X.PDF passes and notes.pdf.txt does not. Files
			// arrive in whatever order listFiles returns, and that order is not sorted.
			if( !files[ i ].getName().toLowerCase().endsWith( ".pdf" )) {
				continue;
			}
			
			try {
				final File file = files[ i ];
				// This one-slot array lets the lambda pass the checked PDFException back out,
				// because the Runnable given to invokeAndWait cannot throw it. The exception is
				// rethrown here so the shared catch below deals with it.
				final PDFException[] err = new PDFException[ 1 ];
				javax.swing.SwingUtilities.invokeAndWait( () -> {
					getPathField().setText( file.getName() );
					try {
						getEditor().loadPDF( file.getAbsolutePath() );
					} catch ( PDFException ex ) {
						err[ 0 ] = ex;
					}
				} );
				if( err[ 0 ] != null ) {
					throw err[ 0 ];
				}
				
				// The first page stays on screen for one second before stepping begins.
				Thread.sleep( 1000 );
				
				final int[] count = new int[ 1 ];
				// The page count is also read on the event thread, and the array carries it back
				// to this thread the same way the error slot does.
				javax.swing.SwingUtilities.invokeAndWait( () -> count[ 0 ] = getEditor().getPageCount() );
				int n = count[ 0 ];
				
				// j runs from 1 to n-1 and shows page j+1. A 5-page file therefore steps through
				// pages 2, 3, 4 and 5 at 400 ms each after page 1, and a file with one page or
				// none does no stepping.
				for( int j = 1; j < n; ++j ) {
					Thread.sleep( 400 );
					final int page = j + 1;
					javax.swing.SwingUtilities.invokeAndWait( () -> getEditor().setPage( page ) );
				}
				
				Thread.sleep( 2000 );
			} catch ( Throwable t ) {
				// invokeAndWait wraps any exception thrown inside its Runnable in
				// InvocationTargetException, and unwrapping it shows the real message.
				// Interruptions from the sleeps are caught here as well.
				if( t instanceof java.lang.reflect.InvocationTargetException && t.getCause() != null ) {
					t = t.getCause();
				}
				t.printStackTrace();
				
				// The confirm dialog opens from this worker thread. Answering No stops the walk,
				// while Yes or closing the dialog moves on to the next file.
				if( JOptionPane.showConfirmDialog( this, t.getMessage() + "\nContinue?", "Error", JOptionPane.YES_NO_OPTION ) == JOptionPane.NO_OPTION ) {
					break;
				}
			}
		}
	}
	
	// IPDFListener implementation
	public void afterDocClosed(PDFNotesBean pdfviewerbean) { }
	
	/**
	 * A document with no AcroForm or a null field list gets no listeners. List elements are cast
	 * to FormField and their widgets to FormAnnotation, so those lists must hold only those types
	 * or a ClassCastException ends the callback.
	 */
	public void afterDocOpened(PDFNotesBean pdfviewerbean, String s, File file) {
		if( pdfviewerbean.getDocument().getAcroForm() != null ) {
			Vector fields = pdfviewerbean.getDocument().getAcroForm().getFieldList();			
			
			if( fields != null ) {
				for( int i = 0; i < fields.size(); ++i ) {
					FormField fld = ( FormField ) fields.get( i );
					
					// Adding this frame as a mouse listener on each field feeds the logging
					// handlers below.
					fld.addMouseListener( this );
					
					// getWidgets is called again on each pass and for each index. Widgets without
					// an editing component get no key listener.
					for( int j = 0; j < fld.getWidgets().size(); ++j ) {
						FormAnnotation annot = ( FormAnnotation ) fld.getWidgets().get( j );
						JComponent editingComponent = annot.getEditingComponent();
						
						if( editingComponent != null ) {
							editingComponent.addKeyListener( this );
						}
					}
				}
			}
		}
	}
	public void afterDocSaved(PDFNotesBean pdfviewerbean, String s, File file) { }
	public void annotAdded(PDFNotesBean pdfviewerbean, Annotation annotation, IPDFPage pdfpage, int i) { }
	public void annotDeleted(PDFNotesBean pdfviewerbean, Annotation annotation, int i) { }
	public void annotModified(PDFNotesBean pdfviewerbean, Annotation annotation, int i) { }
	

	/**
	 * These mouse handlers only print the event source to standard output, and they fire for every
	 * form field of the loaded document.
	 */
	public void mouseClicked( MouseEvent evt ) {  System.out.println( "mouseClicked: " + evt.getSource() );  }
	public void mouseEntered( MouseEvent evt ) { System.out.println( "mouseEntered: " + evt.getSource() );  }
	public void mouseExited( MouseEvent evt ) {  System.out.println( "mouseExited: " + evt.getSource() );  }
	public void mousePressed( MouseEvent evt ) {  System.out.println( "mousePressed: " + evt.getSource() );  }
	public void mouseReleased( MouseEvent evt ) {  System.out.println( "mouseReleased: " + evt.getSource() );  }


	/**
	 * The key handlers log in the same way, for the editing components that received this frame in
	 * afterDocOpened.
	 */
	public void keyPressed( KeyEvent evt ) {  System.out.println( "keyPressed: " + evt.getSource() );  }
    public void keyReleased( KeyEvent evt ) {  System.out.println( "keyReleased: " + evt.getSource() );  }
    public void keyTyped( KeyEvent evt ) {  System.out.println( "keyTyped: " + evt.getSource() );  }


	/**
	 * Drag feedback is left empty, so all of the work happens in drop.
	 */
	public void dragEnter(DropTargetDragEvent arg0) {}
	public void dragExit(DropTargetEvent arg0) {}
	public void dragOver(DropTargetDragEvent arg0) {}
	public void dropActionChanged(DropTargetDragEvent arg0) {}
	/**
	 * The drop is accepted with whatever action was offered, before the data is checked, so a drop
	 * that is not a file list is accepted and then ignored.
	 */
	public void drop(DropTargetDropEvent evt) {
		// Get data
		evt.acceptDrop(evt.getDropAction());
		Transferable transferable = evt.getTransferable();
		if (transferable != null) {
			try {
				if (transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
					// File list flavor (a list of files)
					// Get a list of the dragged files
					List<File> files = (List<File>)transferable.getTransferData(DataFlavor.javaFileListFlavor);
					// Only the first file of a multi-file drop is opened. An empty list throws
					// IndexOutOfBoundsException, which the catch below shows as a dialog.
					File file = files.get(0);

					// Open the PDF
					getEditor().loadDocument(file.getAbsolutePath());
					
				} 
			} catch (Throwable t) {
				// Any failure, including an unsupported flavor read or a load error from
				// loadDocument, appears only as its message in a dialog.
				JOptionPane.showMessageDialog(this, t.getMessage());
			}
		}	
	}
}
