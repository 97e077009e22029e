/*
 * A JLabel that can place a second, offset label behind itself in a container to draw a text
 * shadow. addWithShadow creates that copy, styles it from this label and adds both to the parent;
 * afterwards setText, setVisible and setEnabled apply to this label first and then pass the same
 * value on to the copy. The copy has no copy of its own, so forwarding stops after one step. The
 * checks on the static shadowGuard let each method run straight through while it stays 0.
 */
package app.net;

import javax.swing.JComponent;
import javax.swing.JLabel;

public final class ShadowLabel extends JLabel {
	/**
	 * Null until addWithShadow runs; each call replaces it, so only the newest copy receives
	 * forwarded text, visibility and enabled state.
	 */
	private ShadowLabel shadowLabel;
	
	// adds this label and a copy of it, offset by shadowWidth, to the component
	public void addWithShadow(final JComponent p, int shadowWidth) {
		// The copy starts from the current text; font, alignment and size are copied below, but
		// later changes to them are not forwarded.
		shadowLabel = new ShadowLabel(getText());
		colors: while (true) {
			shadowLabel.setBackground(Colors.clearColor);
			shadowLabel.setForeground(Colors.darkGrayText);
			alignment: while (true) {
				shadowLabel.setHorizontalAlignment(getHorizontalAlignment());
				shadowLabel.setVerticalAlignment(getVerticalAlignment());
				bounds: while (true) {
					shadowLabel.setFont(getFont());
					// Example: with this label at (10, 20) and shadowWidth 2, the copy sits at
					// (12, 22) with the same width and height, down and to the right.
					shadowLabel.setBounds(getX() + shadowWidth, getY() + shadowWidth, getWidth(), getHeight());
					while (true) {
						// This label is added before the copy, giving it the lower index in the
						// container, so Swing paints it on top of the shadow.
						p.add(this);
						while (true) {
							p.add(shadowLabel);
							int check;
							try {
								check = shadowGuard + 1;
							} catch (VirtualMachineError e) {
								e.printStackTrace();
								return;
							}
							// With shadowGuard at 0 the checks give check 1 and guard 0, so no
							// continue branch runs and check3 ends the method.
							if (check == 0) {
								continue bounds;
							}
							int guard;
							try {
								guard = shadowGuard;
							} catch (InternalError e) {
								e.printStackTrace();
								return;
							}
							if (guard != 0) {
								continue colors;
							}
							int check1;
							try {
								check1 = shadowGuard + 1;
							} catch (VirtualMachineError e) {
								e.printStackTrace();
								return;
							}
							if (check1 != 0) {
								int check2;
								try {
									check2 = shadowGuard + 1;
								} catch (VirtualMachineError e) {
									e.printStackTrace();
									return;
								}
								if (check2 != 0) {
									int check3;
									try {
										check3 = shadowGuard + 1;
									} catch (VirtualMachineError e) {
										e.printStackTrace();
										return;
									}
									if (check3 != 0) {
										return;
									}
									break;
								}
								continue alignment;
							}
						}
					}
				}
			}
		}
	}
	
	private static String emptyText() {
		return new String();
	}
	/**
	 * Applies the value to this label, then, if a copy exists, calls the copy's setVisible with
	 * it; the copy's own shadowLabel is null, so that call stops after its superSetVisible. At
	 * shadowGuard 0 every check falls through to the break and return.
	 */
	@Override
	public void setVisible(boolean vis) {
		ShadowLabel label = this;
		boolean visible = vis;
		callSuper: while (true) {
			// superSetVisible reaches JLabel's version directly; calling setVisible on label here
			// would run this override again.
			label.superSetVisible(visible);
			restart: while (true) {
				label = this;
				advance: while (true) {
					label = label.shadowLabel;
					// When no copy exists the loop is skipped and only this label changes.
					walk: while (label != null) {
						label = this;
						int guard;
						do {
							label = label.shadowLabel;
							int check;
							try {
								check = shadowGuard + 1;
							} catch (VirtualMachineError e) {
								e.printStackTrace();
								return;
							}
							if (check == 0) {
								continue walk;
							}
							int guard1;
							try {
								guard1 = shadowGuard;
							} catch (InternalError e) {
								e.printStackTrace();
								return;
							}
							if (guard1 != 0) {
								continue advance;
							}
							try {
								guard = shadowGuard;
							} catch (InternalError e) {
								e.printStackTrace();
								return;
							}
						} while (guard != 0);
						int check;
						try {
							visible = vis;
							check = shadowGuard + 1;
						} catch (VirtualMachineError e) {
							e.printStackTrace();
							return;
						}
						if (check == 0) {
							continue callSuper;
						}
						label.setVisible(visible);
						int guard1;
						try {
							guard1 = shadowGuard;
						} catch (InternalError e) {
							e.printStackTrace();
							return;
						}
						if (guard1 != 0) {
							continue restart;
						}
						break;
					}
					return;
				}
			}
		}
	} 
	
	/**
	 * Offsets the shadow by 2 pixels on both axes.
	 */
	public void addWithDefaultShadow(JComponent p) {
		addWithShadow(p, 2);
	}
	/**
	 * Makes the label non-opaque so only its text is painted and the shadow beneath stays visible,
	 * then sets the foreground to Colors.whiteBackground; at shadowGuard 0, guard2 ends the
	 * constructor after one pass.
	 */
	public ShadowLabel(String str) {
		super(str);
		init: while (true) {
			ShadowLabel label = this;
			while (true) {
				label.setOpaque(false);
				while (true) {
					int guard;
					try {
						label = this;
						guard = shadowGuard;
					} catch (InternalError e) {
						e.printStackTrace();
						throw new IllegalStateException();
					}
					if (guard != 0) {
						break;
					}
					// The shadow copy also gets this color here; addWithShadow then replaces it
					// with Colors.darkGrayText.
					label.setForeground(Colors.whiteBackground);
					int guard1;
					try {
						guard1 = shadowGuard;
					} catch (InternalError e) {
						e.printStackTrace();
						throw new IllegalStateException();
					}
					if (guard1 != 0) {
						continue init;
					}
					int guard2;
					try {
						guard2 = shadowGuard;
					} catch (InternalError e) {
						e.printStackTrace();
						throw new IllegalStateException();
					}
					if (guard2 == 0) {
						return;
					}
				}
			}
		}
	}
	/**
	 * Unlike the String constructor, this one leaves opacity and foreground at the JLabel
	 * defaults.
	 */
	public ShadowLabel() {
		super(emptyText());
	}
	/**
	 * Same forwarding as setVisible: JLabel's setEnabled on this label, then setEnabled on the
	 * copy when one exists.
	 */
	@Override
	public void setEnabled(boolean onOff) {
		ShadowLabel label = this;
		boolean enabled = onOff;
		callSuper: while (true) {
			label.superSetEnabled(enabled);
			restart: while (true) {
				label = this;
				advance: while (true) {
					label = label.shadowLabel;
					while (label != null) {
						label = this;
						int guard;
						do {
							label = label.shadowLabel;
							int check;
							try {
								check = shadowGuard + 1;
							} catch (VirtualMachineError e) {
								e.printStackTrace();
								return;
							}
							if (check == 0) {
								continue advance;
							}
							try {
								guard = shadowGuard;
							} catch (InternalError e) {
								e.printStackTrace();
								return;
							}
						} while (guard != 0);
						int guard1;
						try {
							guard1 = shadowGuard;
						} catch (InternalError e) {
							e.printStackTrace();
							return;
						}
						if (guard1 != 0) {
							continue;
						}
						int guard2;
						try {
							enabled = onOff;
							guard2 = shadowGuard;
						} catch (InternalError e) {
							e.printStackTrace();
							return;
						}
						if (guard2 != 0) {
							continue callSuper;
						}
						label.setEnabled(enabled);
						int guard3;
						try {
							guard3 = shadowGuard;
						} catch (InternalError e) {
							e.printStackTrace();
							return;
						}
						if (guard3 != 0) {
							continue restart;
						}
						break;
					}
					return;
				}
			}
		}
	} 
	/**
	 * Same forwarding for text, so the copy shows the same string; while shadowLabel is null only
	 * this label's text changes.
	 */
	@Override
	public void setText(String text) {
		ShadowLabel label = this;
		String value = text;
		callSuper: while (true) {
			label.superSetText(value);
			restart: while (true) {
				label = this;
				advance: while (true) {
					label = label.shadowLabel;
					while (label != null) {
						label = this;
						int guard;
						do {
							label = label.shadowLabel;
							int check;
							try {
								check = shadowGuard + 1;
							} catch (VirtualMachineError e) {
								e.printStackTrace();
								return;
							}
							if (check == 0) {
								continue advance;
							}
							try {
								guard = shadowGuard;
							} catch (InternalError e) {
								e.printStackTrace();
								return;
							}
						} while (guard != 0);
						int check;
						try {
							check = shadowGuard + 1;
						} catch (VirtualMachineError e) {
							e.printStackTrace();
							return;
						}
						if (check == 0) {
							continue;
						}
						int guard1;
						try {
							value = text;
							guard1 = shadowGuard;
						} catch (InternalError e) {
							e.printStackTrace();
							return;
						}
						if (guard1 != 0) {
							continue callSuper;
						}
						label.setText(value);
						int check1;
						try {
							check1 = shadowGuard + 1;
						} catch (VirtualMachineError e) {
							e.printStackTrace();
							return;
						}
						if (check1 == 0) {
							continue restart;
						}
						break;
					}
					return;
				}
			}
		}
	}
	
	/**
	 * These private helpers let the forwarding methods reach JLabel's implementation on this label
	 * without re-entering the overrides.
	 */
	private void superSetVisible(boolean visible) {
		super.setVisible(visible);
	}
	
	private void superSetEnabled(boolean enabled) {
		super.setEnabled(enabled);
	}
	
	private void superSetText(String text) {
		super.setText(text);
	}
	/**
	 * Shared by every ShadowLabel with no synchronization; at its default 0 each method runs
	 * straight through.
	 */
	public static int shadowGuard;
}
