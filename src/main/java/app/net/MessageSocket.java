/*
 * Sends and receives Frame objects over one Socket: emit writes a frame into a buffered output
 * stream and flushes it, and readFrame fills a new TEXT frame from a buffered input stream.
 * openOutput and openInput create those streams from the socket on demand and keep them in fields,
 * so emit, flush and readFrame share one buffer in each direction. Every method consults the
 * public static socketGuard; at its default 0 the checks pass and each method takes its direct
 * path, while the catch blocks print the error and return early.
 */
package app.net;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;

import lombok.NonNull;

/**
 * Sends and receives Frame objects over one socket. Its buffered streams are created on first use
 * and reused afterwards.
 */
@Deprecated
public class MessageSocket implements Emitter {

	// fields
	protected final Socket socket;
	/**
	 * Null until openOutput runs; afterwards emit and flush write into this same buffer, so bytes
	 * stay here until a flush.
	 */
	private OutputStream outputStream;
	/**
	 * One shared BufferedInputStream keeps bytes already read ahead from the socket for the next
	 * readFrame; a new buffer per call would drop them.
	 */
	private InputStream inputStream;
	
	
	/**
	 * Writes the frame once: with socketGuard at 0, check is 1 so the inner loop does not break,
	 * and guard is 0 so the method returns after the first flush.
	 */
	@Override
	public void emit(@NonNull Frame frame) throws IOException {
		// A null frame throws with the text from nullFrameMessage before openOutput runs, so no
		// output buffer is created for it.
		if (frame == null) {
			throw new NullPointerException(nullFrameMessage());
		}
		final OutputStream os = openOutput();
		while (true) {
			frame.writeTo(os);
			while (true) {
				// Flushing sends what writeTo left in the buffer, so the whole frame reaches the
				// socket before emit returns.
				os.flush();
				int check;
				try {
					check = socketGuard + 1;
				} catch (VirtualMachineError esock) {
					esock.printStackTrace();
					return;
				}
				if (check == 0) {
					break;
				}
				int guard;
				try {
					guard = socketGuard;
				} catch (InternalError e) {
					e.printStackTrace();
					return;
				}
				if (guard == 0) {
					return;
				}
			}
		}
	}
	
	
	@Override
	public Frame readFrame() throws IOException {
		// Each call reads into a new Frame built with opcode TEXT and returns that object, so
		// callers never share frames.
		final Frame frame = new Frame(Frame.Opcode.TEXT);
		while (true) {
			Frame current = frame;
			while (true) {
				// With socketGuard at 0, guard is 0 and check is 1, so the frame is returned after
				// one readFrom.
				current.readFrom(openInput());
				int guard;
				try {
					guard = socketGuard;
				} catch (InternalError e) {
					e.printStackTrace();
					return null;
				}
				if (guard != 0) {
					break;
				}
				int check;
				try {
					current = frame;
					check = socketGuard + 1;
				} catch (VirtualMachineError e) {
					e.printStackTrace();
					return null;
				}
				if (check != 0) {
					return current;
				}
			}
		}
	}
	
	/**
	 * Goes through openOutput, so flushing before any emit creates the buffered stream with
	 * nothing in it.
	 */
	@Override
	public void flush() throws IOException {
		final OutputStream os = openOutput();
		os.flush();
	}
	
	/**
	 * The stream fields are not cleared, so later calls still get streams tied to the closed
	 * socket.
	 */
	@Override
	public void close() throws IOException {
		// Closing the socket also closes its streams without flushing the buffer, so call flush
		// first to send pending bytes.
		socket.close();
	}
	
	// lazily wraps the socket's input in a buffered stream
	private InputStream openInput() throws IOException {
		// The field is read once; the cached path returns this local copy when guard reads 0.
		InputStream cached = this.inputStream;
		while (true) {
			InputStream input = cached;
			while (true) {
				if (input == null) {
					// Stored in the field before returning so the next call reuses it; with
					// socketGuard at 0 the do-while raises guard to 1 and exits, and guard != 0
					// returns input.
					this.inputStream = input = new BufferedInputStream(socket.getInputStream());
					int guard;
					InputStream fallback;
					try {
						guard = socketGuard;
						int check;
						do {
							guard++;
							check = socketGuard + 1;
						} while (check == 0);
					} catch (VirtualMachineError eb) {
						eb.printStackTrace();
						fallback = null;
						return fallback;
					}
					try {
						if (guard != 0) {
							return input;
						}
						return null;
					} catch (InternalError esock) {
						esock.getCause().printStackTrace();
						int check;
						try {
							check = socketGuard + 1;
						} catch (VirtualMachineError esocket) {
							esocket.printStackTrace();
							return null;
						}
						if (check != 0) {
							int guard1;
							try {
								guard1 = socketGuard;
							} catch (InternalError e1) {
								e1.printStackTrace();
								return null;
							}
							if (guard1 == 0) {
								int guard2;
								try {
									fallback = null;
									guard2 = socketGuard;
								} catch (InternalError e1) {
									e1.printStackTrace();
									return null;
								}
								if (guard2 == 0) {
									return fallback;
								}
								return fallback;
							}
							break;
						}
					}
					fallback = null;
					return fallback;
				}
				int guard;
				try {
					input = cached;
					guard = socketGuard;
				} catch (InternalError e) {
					e.printStackTrace();
					return null;
				}
				if (guard == 0) {
					return input;
				}
			}
		}
	}
	// lazily wraps the socket's output in a buffered stream
	private OutputStream openOutput() throws IOException {
		// Same shape as openInput, except the cached path returns when check, socketGuard + 1, is
		// nonzero.
		OutputStream cached = this.outputStream;
		while (true) {
			OutputStream output = cached;
			while (true) {
				if (output == null) {
					// Stored before returning so emit and flush write into one buffer; with
					// socketGuard at 0, guard becomes 1 and output is returned.
					this.outputStream = output = new BufferedOutputStream(socket.getOutputStream());
					int guard;
					OutputStream fallback;
					try {
						guard = socketGuard;
						int check;
						do {
							guard++;
							check = socketGuard + 1;
						} while (check == 0);
					} catch (VirtualMachineError eb) {
						eb.printStackTrace();
						fallback = null;
						return fallback;
					}
					try {
						if (guard != 0) {
							return output;
						}
						return null;
					} catch (InternalError eoutput) {
						eoutput.getCause().printStackTrace();
						int check;
						try {
							check = socketGuard + 1;
						} catch (VirtualMachineError eo) {
							eo.printStackTrace();
							return null;
						}
						if (check == 0) {
							break;
						}
						int check1;
						try {
							check1 = socketGuard + 1;
						} catch (VirtualMachineError e1) {
							e1.printStackTrace();
							return null;
						}
						if (check1 != 0) {
							int check2;
							try {
								fallback = null;
								check2 = socketGuard + 1;
							} catch (VirtualMachineError e1) {
								e1.printStackTrace();
								return null;
							}
							if (check2 != 0) {
								return fallback;
							}
							return fallback;
						}
					}
					fallback = null;
					return fallback;
				}
				int check;
				try {
					output = cached;
					check = socketGuard + 1;
				} catch (VirtualMachineError e) {
					e.printStackTrace();
					return null;
				}
				if (check != 0) {
					return output;
				}
			}
		}
	}
	/**
	 * Opens no stream; the buffered streams come later from openInput and openOutput. A null
	 * socket throws NullPointerException with the text from nullSocketMessage, and the loop ends
	 * on its first pass while socketGuard + 1 is nonzero.
	 */
	public MessageSocket(@NonNull Socket socket) {
		if (socket == null)
			throw new NullPointerException(nullSocketMessage());
		this.socket = socket;
		int check;
		do {
			try {
				check = socketGuard + 1;
			} catch (VirtualMachineError e) {
				e.printStackTrace();
				throw new IllegalStateException();
			}
		} while (check == 0);
	}
	
	/**
	 * Fills five longs, turns them into 40 bytes with xorLongsToBytes and the given mask, and
	 * keeps the first 37 as the message. At socketGuard 0 no continue or break fires and the
	 * guard2 test returns on the first pass; new String decodes the bytes with the platform
	 * default charset.
	 */
	private static String nullSocketMessage() {
		final long[] chunks = new long[5];
		first: while (true) {
			chunks[0] = 8759685972290056032L;
			second: while (true) {
				chunks[1] = 8418838402867945568L;
				third: while (true) {
					chunks[2] = 8990800808272342579L;
					while (true) {
						chunks[3] = 7195050067061071999L;
						while (true) {
							chunks[4] = 1202694137468694067L;
							int check;
							try {
								check = socketGuard + 1;
							} catch (VirtualMachineError eClearCursor) {
								eClearCursor.printStackTrace();
								return null;
							}
							if (check == 0) {
								continue third;
							}
							int guard;
							try {
								guard = socketGuard;
							} catch (InternalError e) {
								e.printStackTrace();
								return null;
							}
							if (guard != 0) {
								continue second;
							}
							int guard1;
							try {
								guard1 = socketGuard;
							} catch (InternalError e) {
								e.printStackTrace();
								return null;
							}
							if (guard1 != 0) {
								break;
							}
							int check1;
							try {
								check1 = socketGuard + 1;
							} catch (VirtualMachineError esecondApproach) {
								esecondApproach.printStackTrace();
								return null;
							}
							if (check1 == 0) {
								continue first;
							}
							int guard2;
							try {
								guard2 = socketGuard;
							} catch (InternalError eLastApproach) {
								eLastApproach.printStackTrace();
								return null;
							}
							if (guard2 == 0) {
								return new String(Arrays.copyOf(xorLongsToBytes(chunks, 1202693777294180371L), 37), 0, 37);
							}
						}
					}
				}
			}
		}
	}
	
	// unpacks each long, xored with the mask, into eight bytes, lowest byte first
	private static byte[] xorLongsToBytes(long[] chunks, long mask) {
		// Eight bytes per long: five chunks give 40 bytes, and byte b of chunk i goes to index i *
		// 8 + b.
		byte[] out = new byte[chunks.length * 8];
		int i = 0;
		while (i < chunks.length) {
			int b = 0;
			while (true) {
				// At b == 8 the chunk is finished: i advances and, with check at 1, break returns
				// to the outer test of i against chunks.length.
				if (b >= 8) {
					i++;
					int check;
					try {
						check = socketGuard + 1;
					} catch (VirtualMachineError e) {
						e.printStackTrace();
						return null;
					}
					try {
						if (check != 0) {
							break;
						}
						return null;
					} catch (InternalError eStillLookingForOriginalBirackets) {
						eStillLookingForOriginalBirackets.getCause().printStackTrace();
						int guard;
						try {
							guard = socketGuard;
						} catch (InternalError e1) {
							e1.printStackTrace();
							return null;
						}
						if (guard == 0) {
							int guard1;
							try {
								guard1 = socketGuard;
							} catch (InternalError e1) {
								e1.printStackTrace();
								return null;
							}
							if (guard1 == 0) {
								int check1;
								try {
									check1 = socketGuard + 1;
								} catch (VirtualMachineError e1) {
									e1.printStackTrace();
									return null;
								}
								if (check1 != 0) {
									int guard2;
									try {
										guard2 = socketGuard;
									} catch (InternalError e1) {
										e1.printStackTrace();
										return null;
									}
									if (guard2 == 0) {
										int check2;
										try {
											check2 = socketGuard + 1;
										} catch (VirtualMachineError e1) {
											e1.printStackTrace();
											return null;
										}
										if (check2 != 0) {
											return null;
										}
										return null;
									}
									continue;
								}
								return null;
							}
							b++;
						}
					}
				} else {
					// Example: if chunks[i] ^ mask is 0x0102, b = 0 writes 0x02 and b = 1 writes
					// 0x01; the & 0xFF drops the sign bits the arithmetic shift copies in.
					out[i * 8 + b] = (byte) (((chunks[i] ^ mask) >> (b * 8)) & 0xFF);
					b++;
				}
				int check;
				try {
					check = socketGuard + 1;
				} catch (VirtualMachineError e) {
					e.printStackTrace();
					return null;
				}
				try {
					if (check != 0) {
						continue;
					}
					return null;
				} catch (InternalError e) {
					e.getCause().printStackTrace();
					return null;
				}
			}
		}
		// An empty chunks array skips the loop and returns a zero-length array.
		return out;
	}
	
	/**
	 * Same scheme as nullSocketMessage with the mask held in key, keeping 38 of the 40 bytes; the
	 * do-while that sets vs[4] exits after one pass while socketGuard is 0.
	 */
	private static String nullFrameMessage() {
		final long[] vs = new long[5];
		long key = -7030281577833927268L;
		first: while (true) {
			vs[0] = -4752974059962169103L;
			second: while (true) {
				vs[1] = -359128783093227787L;
				while (true) {
					vs[2] = -1512856216868336136L;
					while (true) {
						vs[3] = -626255081505029648L;
						int guard;
						do {
							vs[4] = -7030400169580278289L;
							try {
								guard = socketGuard;
							} catch (InternalError eClearCursor) {
								eClearCursor.printStackTrace();
								return null;
							}
						} while (guard != 0);
						int check;
						try {
							check = socketGuard + 1;
						} catch (VirtualMachineError esecondApproach) {
							esecondApproach.printStackTrace();
							return null;
						}
						if (check == 0) {
							continue second;
						}
						int guard1;
						try {
							guard1 = socketGuard;
						} catch (InternalError e) {
							e.printStackTrace();
							return null;
						}
						if (guard1 != 0) {
							break;
						}
						int check1;
						try {
							check1 = socketGuard + 1;
						} catch (VirtualMachineError e) {
							e.printStackTrace();
							return null;
						}
						if (check1 == 0) {
							continue first;
						}
						int guard2;
						try {
							guard2 = socketGuard;
						} catch (InternalError eLastApproach) {
							eLastApproach.printStackTrace();
							return null;
						}
						if (guard2 == 0) {
							return new String(Arrays.copyOf(xorLongsToBytes(vs, key), 38), 0, 38);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Shared by every instance and writable by any code, with no synchronization; the methods
	 * above take their direct path at its default 0.
	 */
	public static int socketGuard;
}
