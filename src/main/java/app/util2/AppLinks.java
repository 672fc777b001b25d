/*
 * Static helpers for an Android audio app. They read and write ints and strings in the
 * SharedPreferences file named after the package, and build intents to share a file, open the
 * player, a store page, the privacy page or an email client. They also query the content resolver
 * for a document's name, size or modified time, and scan storage for files with a given extension.
 * groupEntriesByHost and groupFilesByParentFolder read the lists held by the AppState singleton
 * and replace its groupedFiles and groupKeys together, so those lists must be filled before either
 * runs. Below Android 10 stored paths are plain file paths; from Android 10 on they are handled as
 * content URI strings.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.FragmentActivity;


import grant.audio.converter.MainActivity;
import grant.audio.converter.MediaPlayerActivity;
import grant.audio.converter.R;


import strings.StringUtils;

import json.JsonStore;



import files.FileUtils;


import model.FileInfo;
import model.MediaItem;

import state.AppState;

import app.util.MessageUtils;
import ui.SortOrderComparator;



import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import app.util.Helpers;

public abstract class AppLinks {
	public static final byte[] BASE64_CHARS = new byte[]{65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 43, 47};
	
	/**
	 * True on devices below Android 10. shareFile and loadSavedPaths use it to decide whether a
	 * stored value is a file path or a content URI string.
	 */
	public static boolean isBelowAndroid10() {
		//"Android 10" (Q, API 29)
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
	}
	
	// Capacity for a hash map that holds the given number of entries at a 0.75 load factor.
	public static final int expandCapacity(int oldCapacity) {
		// Negative sizes are returned unchanged. Examples: 2 gives 3, and 12 gives (int)(12 / 0.75
		// + 1) = 17.
		if (oldCapacity >= 0) {
			if (oldCapacity < 3) {
				oldCapacity++;
			} else if (oldCapacity < 1073741824) {
				// Sizes of 2^30 and above skip the division, since the result would pass the int
				// range.
				oldCapacity = (int) ((float) oldCapacity / 0.75F + (float) 1);
			} else {
				oldCapacity = Integer.MAX_VALUE;
			}
		}
		
		return oldCapacity;
	}
	
	public static void openMediaPlayer(MainActivity context, String path) {
		// Open the media player activity by passing the file to it.
		if (context != null && path != null) {
			// A null context or path returns without starting anything. The file goes to the
			// player as the "PATH" extra, with the media type name Helpers gives for 1.
			Intent intent = new Intent(context, MediaPlayerActivity.class);
			intent.putExtra("PATH", path);
			intent.putExtra("MEDIA_TYPE", Helpers.mediaTypeName(1));
			context.startActivity(intent);
			
			return;
		}
	}
	
	// Open our app page in play store.
	public static void openPlayStoreListing(Context context) {
		// The URL is the resource text with this app's package name appended.
		String playStoreLink = context.getString(R.string.rate_us_play_store) + context.getPackageName();
		String url = playStoreLink;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		context.startActivity(intent);
	}
	
	// Posts the runnable to the main thread.
	public static void runOnMainThread(Runnable r) {
		// A zero delay still queues the runnable, so it runs later on the main looper and never
		// inline, even when called from the main thread.
		new Handler(Looper.getMainLooper()).postDelayed(r, 0);
	}
	
	public static void saveRemoveAdsFlag(Activity activity, int flag) {
		// Written to the same package-named preferences file that the other helpers here use.
		// apply() saves in the background and does not wait for the disk.
		SharedPreferences settings = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("remove_ads.2016", flag);
		editor.apply();
	}
	
	/**
	 * Tells the app that the store answered: 1 records the restored ad-free purchase, 0 (prices
	 * only) records nothing, so no answer undoes a purchase. Either way the activity's menu is
	 * rebuilt on the main thread, so the remove-ads item follows the purchase check.
	 */
	public static void notifyAppAsync(Activity activity, int purchased) {
		if (purchased == 1) {
			saveRemoveAdsFlag(activity, 1);
		}
		runOnMainThread(activity::invalidateOptionsMenu);
	}
	
	public static void putIntPreference(Context context, String key, int value) {
		if (context == null) {
			return;
		}
		
		// A null context returns silently, so nothing is stored.
		SharedPreferences settings = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, value);
		editor.apply();
	}
	
	public static void putStringPreference(Context context, String key, String value) {
		if (context == null) {
			return;
		}
		
		// Same file as putIntPreference. A stored null value is handed to the editor unchanged.
		SharedPreferences settings = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		editor.apply();
	}
	
	public static void shareFile(Context context, String filePath) {
		if (context == null) {
			return;
		}
		if (filePath == null) {
			return;
		}
		
		Uri fileUri = null;
		// Before Android 10 the path is a real file. It is shared through a FileProvider whose
		// authority is the package name plus ".file.provider". A missing or unreadable file, or
		// any exception from the provider, leaves fileUri null and nothing is shared.
		if (isBelowAndroid10()) {
			File file = new File(filePath);
			if (file.exists() && file.canRead()) {
				try {
					String authority = context.getPackageName() + ".file.provider";
					fileUri = FileProvider.getUriForFile(context, authority, file);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			// From Android 10 on, filePath is taken to be a content URI string, not a file system
			// path.
			Uri parsedUri = Uri.parse(filePath);
			DocumentFile documentFile = DocumentFile.fromSingleUri(context, parsedUri);
			fileUri = documentFile.getUri();
		}
		if (fileUri != null) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			// Lets the receiving app read the URI without holding storage permission itself.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			// The MIME type comes from the content resolver for the URI, so the type the provider
			// reports decides which apps are offered.
			intent.setDataAndType(fileUri, context.getContentResolver().getType(fileUri));
			intent.putExtra(Intent.EXTRA_STREAM, fileUri);
			if (context.getPackageManager() != null) {
				// Only start the share intent when an activity can handle it; otherwise nothing happens.
				if (intent.resolveActivity(context.getPackageManager()) != null) {
					try {
						context.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	public static void openPrivacyPolicy(Context context) {
		if (context == null) {
			return;
		}
		// The privacy page address is a string resource. The intent starts only when some app can
		// view it, and start errors are only printed.
		String url = context.getString(R.string.privacy_policy);
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		if (context.getPackageManager() != null) {
			if (i.resolveActivity(context.getPackageManager()) != null) {
				try {
					context.startActivity(i);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public static ArrayList sortList(ArrayList paths, int sortOrder) {
		// A null list gives a new empty list. Sorting uses natural order, so the elements must be
		// mutually comparable, for example all Strings.
		if (paths == null) {
			return new ArrayList<String>();
		}
		// Order 0 returns an unsorted copy and leaves paths untouched; 1 sorts ascending in place;
		// any other value sorts descending in place.
		if (sortOrder == 0) {
			return new ArrayList<String>(paths);
		}
		if (sortOrder == 1) {
			Collections.sort(paths);
		} else {
			Collections.sort(paths, Collections.reverseOrder());
		}
		
		return paths;
	}
	
	public static String getViewObstructionReason(View view) {
		// Attachment is checked first, so a detached view reports "notAttached" whatever its
		// visibility is.
		if (!view.isAttachedToWindow()) {
			return "notAttached";
		} else if (view.getVisibility() == 8) {
			return "viewGone";
		} else if (view.getVisibility() == 4) {
			return "viewInvisible";
		} else if (view.getVisibility() != 0) {
			return "viewNotVisible";
		} else {
			// Returns null only when the view is attached, visible and not fully transparent.
			return view.getAlpha() == 0.0F ? "viewAlphaZero" : null;
		}
	}
	
	public static void requireNonNull(Object obj, String message) {
		if (obj == null) {
			throw new IllegalArgumentException(message);
		}
	}
	
	public static void requireNonEmpty(String str, String message) {
		// TextUtils.isEmpty counts null the same as "", so both throw.
		if (TextUtils.isEmpty(str)) {
			throw new IllegalArgumentException(message);
		}
	}
	
	public static final Object[] arrayOfNulls(int size) {
		// A size of zero is allowed and gives an empty array.
		if (!(size >= 0)) {
			throw new IllegalArgumentException(("capacity must be non-negative.").toString());
		}
		
		return new Object[size];
	}
	
	// Closes the cursor, ignoring checked exceptions. Does nothing if the cursor is null.
	public static void closeQuietly(Cursor cursor) {
		if (cursor != null) {
			try {
				cursor.close();
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception e) {/* ignore exception */}
		}
	}
	
	// Send support email.
	public static void sendSupportEmail(Context context) {
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
		emailIntent.setData(Uri.parse("mailto:")); // only email apps should handle this
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(com.karumi.dexter.R.string.app_name));
		
		Intent chooserIntent = Intent.createChooser(emailIntent, context.getString(R.string.prompt_choose_email_client));
		// The email intent is checked, not the chooser, because a chooser intent resolves even
		// when no email app is installed.
		if (emailIntent.resolveActivity(context.getPackageManager()) != null) {
			context.startActivity(chooserIntent);
		} else {
			MessageUtils.show(context, context.getString(R.string.prompt_email_client_not_found));
		}
	}
	
	public static void groupEntriesByHost() {
		// Groups the media items in AppState by folder. The key is FileUtils.getFileName of the
		// item's folder path, and each group lists the items' URIs as strings.
		if (AppState.getInstance().mediaItems.size() <= 0) {
			return;
		}
		ArrayList fileInfos = AppState.getInstance().mediaItems;
		HashMap<String, ArrayList<String>> mappedFiles = new HashMap<>();
		
		if (fileInfos != null && fileInfos.size() != 0) {
			for (int i = 0; i < fileInfos.size(); i++) {
				int count = fileInfos.size();
				if (i > count - 1 || fileInfos.get(i) == null) {
					continue;
				}
				StringBuilder append = new StringBuilder();
				// The relative path is split into a root prefix and a folder part. The prefix
				// length below is measured first, then the folder part is the text between the
				// prefix and the last separator.
				String filePath = ((MediaItem) fileInfos.get(i)).relativePath;
				String folderPath;
				if (filePath != null) {
					// Length of the path's prefix (drive, home or server part); -1 when the path is invalid.
					int prefixLength = 1;
					int length = filePath.length();
					if (length == 0) {
						prefixLength = 0;
					} else {
						char first = filePath.charAt(0);
						// A leading colon makes the whole path invalid (-1). The item then falls
						// into the shared "null" group.
						if (first == ':') {
							prefixLength = -1;
						} else if (length == 1) {
							// A lone "~" gives 2, which is longer than the path. The later check
							// then yields an empty folder path.
							if (first == '~') {
								prefixLength = 2;
							} else {
								prefixLength = FileUtils.isSeparator(first) ? 1 : 0;
							}
						} else if (first == '~') {
							int unixPos = filePath.indexOf('/', 1);
							int windowsPos = filePath.indexOf('\\', 1);
							if (unixPos != -1 || windowsPos != -1) {
								if (unixPos == -1) {
									unixPos = windowsPos;
								}
								if (windowsPos == -1) {
									windowsPos = unixPos;
								}
								length = Math.min(unixPos, windowsPos);
							}
							prefixLength = length + 1;
						} else {
							char second = filePath.charAt(1);
							// "C:\Music" gives 3 and "C:" gives 2. A non-letter before the colon
							// gives -1, except '/', where the prefix stays at 1.
							if (second == ':') {
								char drive = Character.toUpperCase(first);
								if (drive < 'A' || drive > 'Z') {
									if (drive != '/') {
										prefixLength = -1;
									}
								} else if (length != 2 && FileUtils.isSeparator(filePath.charAt(2))) {
									prefixLength = 3;
								} else {
									prefixLength = 2;
								}
							} else if (FileUtils.isSeparator(first) && FileUtils.isSeparator(second)) {
								int unixPos = filePath.indexOf('/', 2);
								int windowsPos = filePath.indexOf('\\', 2);
								if (unixPos == -1 && windowsPos == -1 || unixPos == 2 || windowsPos == 2) {
									prefixLength = -1;
								} else {
									if (unixPos == -1) {
										unixPos = windowsPos;
									}
									if (windowsPos == -1) {
										windowsPos = unixPos;
									}
									int serverEnd = Math.min(unixPos, windowsPos) + 1;
									String server = filePath.substring(2, serverEnd - 1);
									
									// Is the server name a valid IPv6 address?
									boolean validIpv6 = false;
									boolean hasDoubleColon = server.contains("::");
									// A server is treated as IPv6 only if it has at most one "::",
									// and a colon at either end belongs to a "::". Any break out
									// of this block leaves validIpv6 false.
									ipv6Check:
									if ((!hasDoubleColon || server.indexOf("::") == server.lastIndexOf("::"))
									  && (!server.startsWith(":") || server.startsWith("::"))
									  && (!server.endsWith(":") || server.endsWith("::"))) {
										// split drops trailing empty strings, so "1::" splits to
										// ["1"] and gets one "" added back. "::1" splits to ["",
										// "", "1"], and removing the first entry leaves one empty
										// group for the "::".
										String[] groups = server.split(":");
										if (hasDoubleColon) {
											ArrayList<String> groupList = new ArrayList<>(Arrays.asList(groups));
											if (server.endsWith("::")) {
												groupList.add("");
											} else if (server.startsWith("::") && !groupList.isEmpty()) {
												groupList.remove(0);
											}
											groups = groupList.toArray(FileUtils.EMPTY_STRING_ARRAY);
										}
										if (groups.length > 8) {
											break ipv6Check;
										}
										int groupCount = 0;
										int emptyGroups = 0;
										// Each empty group marks the "::" gap. Two empty groups in
										// a row are rejected, and a non-empty group resets the
										// run.
										for (int groupIndex = 0; groupIndex < groups.length; groupIndex++) {
											String group = groups[groupIndex];
											if (group.length() == 0) {
												emptyGroups++;
												if (emptyGroups > 1) {
													break ipv6Check;
												}
											} else {
												if (groupIndex == groups.length - 1 && group.contains(".")) {
													// An embedded IPv4 address counts as two groups.
													Matcher matcher = FileUtils.IPV4_PATTERN.matcher(group);
													boolean validIpv4 = false;
													if (matcher.matches() && matcher.groupCount() == 4) {
														validIpv4 = true;
														for (int octet = 1; octet <= 4; octet++) {
															String octetText = matcher.group(octet);
															if (Integer.parseInt(octetText) > 255 || octetText.length() > 1 && octetText.startsWith("0")) {
																validIpv4 = false;
																break;
															}
														}
													}
													if (!validIpv4) {
														break ipv6Check;
													}
													groupCount += 2;
													emptyGroups = 0;
													continue;
												}
												// A hex group has at most four digits. Longer text,
												// or a value that does not parse as hex, rejects the
												// server.
												if (group.length() > 4) {
													break ipv6Check;
												}
												try {
													int groupValue = Integer.parseInt(group, 16);
													if (groupValue < 0 || groupValue > 65535) {
														break ipv6Check;
													}
													emptyGroups = 0;
												} catch (NumberFormatException e) {
													break ipv6Check;
												}
											}
											groupCount++;
										}
										// Without "::" there must be exactly 8 groups. With it, up
										// to 8 are enough. For "::1", groupCount is 2 and the
										// server is accepted.
										validIpv6 = groupCount <= 8 && (groupCount >= 8 || hasDoubleColon);
									}
									
									// Otherwise, is it a valid host name?
									boolean validServer = validIpv6;
									if (!validServer) {
										// The -1 limit keeps trailing empty labels, so only a
										// single final empty label (a trailing dot) is allowed.
										// Every other label must match
										// FileUtils.HOSTNAME_LABEL_PATTERN.
										String[] labels = server.split("\\.", -1);
										validServer = true;
										for (int labelIndex = 0; labelIndex < labels.length; labelIndex++) {
											if (labels[labelIndex].length() == 0) {
												validServer = labelIndex == labels.length - 1;
												break;
											}
											if (!FileUtils.HOSTNAME_LABEL_PATTERN.matcher(labels[labelIndex]).matches()) {
												validServer = false;
												break;
											}
										}
									}
									// The prefix covers "//server/", up to and including the
									// separator after the server. An invalid server makes the
									// whole path invalid.
									prefixLength = validServer ? serverEnd : -1;
								}
							} else {
								// Any other path has a prefix of 1 if it starts with a separator
								// and 0 if it does not.
								prefixLength = FileUtils.isSeparator(first) ? 1 : 0;
							}
						}
					}
					
					if (prefixLength >= 0) {
						int end = FileUtils.indexOfLastSeparator(filePath);
						// For "/Music/Rock/song.mp3" the prefix is 1 and the last separator is at
						// 11, so folderPath is "Music/Rock". A path with no separator after its
						// prefix gets "".
						if (prefixLength < filePath.length() && end >= 0 && prefixLength < end) {
							folderPath = filePath.substring(prefixLength, end);
							FileUtils.validatePath(folderPath);
						} else {
							folderPath = "";
						}
					} else {
						folderPath = null;
					}
				} else {
					folderPath = null;
				}
				// A null folderPath is appended as the text "null", so entries without a usable
				// path share one group whose key comes from FileUtils.getFileName("null").
				String tempHost = FileUtils.getFileName(append.append(folderPath).append("").toString());
				// The first item for a key creates its list. Later items append to it in
				// media-list order.
				if (!mappedFiles.containsKey(tempHost)) {
					ArrayList<String> list = new ArrayList<>();
					list.add("" + ((MediaItem) fileInfos.get(i)).uri);
					mappedFiles.put(tempHost, list);
				} else {
					ArrayList<String> list = mappedFiles.get(tempHost);
					list.add("" + ((MediaItem) fileInfos.get(i)).uri);
					mappedFiles.put(tempHost, list);
				}
			}
		}
		ArrayList<String> sortedKeys = new ArrayList<>();
		// Keys are copied and ordered with SortOrderComparator(0). Callers can walk groupKeys in
		// that order and look up each list in groupedFiles.
		sortedKeys.addAll(sortedKeys(mappedFiles));
		
		
		AppState.getInstance().groupedFiles = mappedFiles;
		AppState.getInstance().groupKeys = sortedKeys;
	}
	
	public static void groupFilesByParentFolder() {
		if (AppState.getInstance().filePaths.size() <= 0) {
			return;
		}
		
		ArrayList filePaths = AppState.getInstance().filePaths;
		HashMap<String, ArrayList<String>> mappedFiles = new HashMap<>();
		
		for (int i = 0; i < filePaths.size(); i++) {
			if (filePaths.get(i) != null) {
				// Only the parent folder's own name is the key. "/a/Music/x.mp3" and
				// "/b/Music/y.mp3" therefore land in the same "Music" group.
				String tempFolderName = new File((String) filePaths.get(i)).getParentFile().getName();
				if (!mappedFiles.containsKey(tempFolderName)) {
					ArrayList<String> list = new ArrayList<>();
					list.add("" + (String) filePaths.get(i));
					mappedFiles.put(tempFolderName, list);
				} else {
					ArrayList<String> list = mappedFiles.get(tempFolderName);
					list.add("" + (String) filePaths.get(i));
					mappedFiles.put(tempFolderName, list);
				}
			}
		}
		ArrayList<String> sortedKeys = new ArrayList<>();
		sortedKeys.addAll(sortedKeys(mappedFiles));
		
		
		AppState.getInstance().groupedFiles = mappedFiles;
		AppState.getInstance().groupKeys = sortedKeys;
	}
	
	public static ArrayList loadSavedPaths(MainActivity activity, String settingsId) {
		ArrayList paths = new ArrayList<String>();
		
		// Paths are stored as a JSON object keyed "0".."size-1", and the count is stored
		// separately under the key StringUtils.concat builds. A null activity gives no stored value,
		// so the list stays empty.
		String value = getStringPreference(activity, settingsId);
		String savedPathsSize = StringUtils.concat(settingsId, "_SIZE");
		SharedPreferences settings = activity == null ? null : activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
		int size = settings == null ? 0 : settings.getInt(savedPathsSize, 0);
		
		if (value != null) {
			JsonStore jsonObj = new JsonStore(value);
			
			for (int v = 0; v < size; v++) {
				// Entries are read under the keys "0" up to size - 1, in order. A saved path that
				// no longer exists is left out without a gap, so the result can be shorter than
				// the saved count.
				String path = jsonObj.get(String.valueOf(v)).getAsString();
				
				if (isBelowAndroid10()) {
					boolean fileExists = new File(path).exists();
					
					if (fileExists) {
						paths.add(path);
					}
				} else {
					boolean isFileAvailable = false;
					Uri uri = Uri.parse(path);
					if (uri != null) {
						Cursor cursor = null;
						try {
							// A URI counts as available when a DISPLAY_NAME query returns any
							// cursor. A query that throws, for example after its permission is
							// lost, drops the path.
							cursor = activity
							  .getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
							if (cursor != null) {
								isFileAvailable = true;
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (cursor != null) {
								closeQuietly(cursor);
							}
						}
					}
					if (isFileAvailable) {
						paths.add(path);
					}
				}
			}
		}
		return paths;
	}
	
	public static ArrayList sortedKeys(HashMap mappedFiles) {
		ArrayList<String> keySet = new ArrayList<>();
		
		for (Map.Entry entry : (Set<Map.Entry>) mappedFiles.entrySet()) {
			keySet.add((String) entry.getKey());
		}
		// Returns a new list of the map's keys, ordered by SortOrderComparator(0). The map itself
		// is not changed.
		Collections.sort(keySet, new SortOrderComparator(0));
		return keySet;
	}
	
	public static ArrayList findFilesByExtension(File rootFolder, String extension) {
		// The folder tree is walked breadth first with a queue. Sub-folders are added as they are
		// found, so shallow matches come before deeper ones.
		if (!rootFolder.isDirectory()) {
			return new ArrayList<String>();
		}
		
		ArrayList<String> paths = new ArrayList<>();
		
		LinkedList<File> queue = new LinkedList<>();
		queue.add(rootFolder);
		
		while (!queue.isEmpty()) {
			File folder = queue.remove(0);
			// A folder is listed only if it can be both read and written. A read-only root
			// therefore gives an empty result.
			if (folder != null && folder.exists() && folder.isDirectory() && folder.canRead() && folder.canWrite()) {
				File[] foldersAndFiles = folder.listFiles();
				// listFiles gives null when the listing fails; that folder is skipped.
				for (int i = 0; foldersAndFiles != null && i < foldersAndFiles.length; i++) {
					File entry = foldersAndFiles[i];
					if (entry != null && entry.exists() && entry.canRead() && entry.canWrite()) {
						if (entry.isDirectory()) {
							String name = entry.getName();
							
							// A sub-folder is skipped if its name contains any listed word,
							// ignoring case. So "Blog" and "Catalog" are skipped for "log". Names
							// with a dot, such as ".thumbnails", are skipped, as is exactly
							// "Android". "app" is skipped only as the whole name, ignoring case.
							boolean allowedToScan =
							  !(StringUtils.containsIgnoreCase(name, "image") || StringUtils.containsIgnoreCase(name, "photo") || StringUtils.containsIgnoreCase(name, "picture") || StringUtils.containsIgnoreCase(name, "sticker") || StringUtils.containsIgnoreCase(name, "gif")
								|| StringUtils.containsIgnoreCase(name, "wallpaper") || StringUtils.containsIgnoreCase(name, "screenshot") || StringUtils.containsIgnoreCase(name, "cartoon") || StringUtils.containsIgnoreCase(name, "thumbnail") || StringUtils.containsIgnoreCase(name, "artwork")
								|| StringUtils.containsIgnoreCase(name, "paint") || StringUtils.containsIgnoreCase(name, "drawing") || StringUtils.containsIgnoreCase(name, "sketch") || StringUtils.containsIgnoreCase(name, "camera") || StringUtils.containsIgnoreCase(name, "dcim")
								|| StringUtils.containsIgnoreCase(name, "theme")
								// image file extensions used as folder names.
								|| StringUtils.containsIgnoreCase(name, "jpg") || StringUtils.containsIgnoreCase(name, "jpeg") || StringUtils.containsIgnoreCase(name, "png") || StringUtils.containsIgnoreCase(name, "heic") || StringUtils.containsIgnoreCase(name, "bmp") || StringUtils
								.containsIgnoreCase(name, "tiff") || StringUtils.containsIgnoreCase(name, "heif") || StringUtils.containsIgnoreCase(name, "webp")
								// video folder names.
								|| StringUtils.containsIgnoreCase(name, "video") || StringUtils.containsIgnoreCase(name, "movie")
								// other unwanted extensions / folder names.
								|| StringUtils.containsIgnoreCase(name, "document") || StringUtils.containsIgnoreCase(name, "database") || StringUtils.containsIgnoreCase(name, "log") || StringUtils.containsIgnoreCase(name, "contact") || StringUtils.containsIgnoreCase(name, "apk")
								|| name.toLowerCase(Locale.getDefault()).equals("app") || StringUtils.containsIgnoreCase(name, "pdf") || StringUtils.containsIgnoreCase(name, "csv") || StringUtils.containsIgnoreCase(name, "json") || StringUtils
								.containsIgnoreCase(name, "html") || StringUtils.containsIgnoreCase(name, "xml") || StringUtils.containsIgnoreCase(name, "vcf") || StringUtils.containsIgnoreCase(name, "vcard") || StringUtils.containsIgnoreCase(name, "xls") || StringUtils.containsIgnoreCase(name, "backups")
								|| StringUtils.containsIgnoreCase(name, "trash") || StringUtils.containsIgnoreCase(name, "cache") || name.equals("Android") || name.contains(".")
							  );
							
							if (allowedToScan) {
								queue.add(entry);
							}
						} else {
							String entryName = entry.getName();
							if (entryName != null) {
								// This is a plain case-insensitive suffix match. The extension
								// "mp3" matches "song.MP3", and also a name like "clipmp3" that
								// has no dot.
								if (entryName.toLowerCase(Locale.getDefault()).endsWith(extension.toLowerCase(Locale.getDefault()))) {
									String absPath = entry.getAbsolutePath();
									
									paths.add(absPath);
								}
							}
						}
					}
				}
			}
		}
		return paths;
	}
	
	// loads date_modified from files from any folder in android device.
	public static FileInfo readDateModified(MainActivity mainActivity, Uri uri) {
		// Returns a new FileInfo with only lastModified set. It stays 0 when the query returns no
		// cursor or throws, and otherwise holds the first row's DATE_MODIFIED value.
		FileInfo fileInfo = new FileInfo();
		fileInfo.lastModified = 0L;
		
		Cursor cursor = null;
		try {
			cursor = mainActivity.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATE_MODIFIED}, null, null, null);
			
			if (cursor != null) {
				// File Found
				cursor.moveToFirst();
				long modifiedDate = cursor.getLong(0);
				fileInfo.lastModified = modifiedDate;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				closeQuietly(cursor);
			}
		}
		return fileInfo;
	}
	
	public static FileInfo readLastModified(Context context, Uri uri) {
		FileInfo fileInfo = new FileInfo();
		fileInfo.lastModified = 0L;
		
		Cursor cursor = null;
		try {
			// This uses the documents-provider last-modified column, unlike readDateModified,
			// which asks for MediaStore's DATE_MODIFIED. Hits, misses and errors are each logged
			// under the tag "ccccc".
			cursor = context.getContentResolver().query(uri, new String[]{DocumentsContract.Document.COLUMN_LAST_MODIFIED}, null, null, null);
			
			if (cursor != null) {
				// File Found
				Log.d("ccccc", "cursor != null");
				cursor.moveToFirst();
				long modifiedDate = cursor.getLong(0);
				fileInfo.lastModified = modifiedDate;
				
				// File Not Found
			} else {
				Log.d("ccccc", "cursor == null");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("ccccc", "error ==> " + e.getMessage());
		} finally {
			if (cursor != null) {
				closeQuietly(cursor);
			}
		}
		return fileInfo;
	}
	
	public static FileInfo readDisplayName(Context context, Uri uri) {
		FileInfo fileInfo = new FileInfo();
		// displayName starts as "". It stays "" when there is no cursor or the query fails, and
		// otherwise takes the first row's OpenableColumns.DISPLAY_NAME.
		fileInfo.displayName = "";
		
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
			
			if (cursor != null) {
				// File Found
				cursor.moveToFirst();
				String decodedFile = cursor.getString(0);
				fileInfo.displayName = decodedFile;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				closeQuietly(cursor);
			}
		}
		return fileInfo;
	}
	
	public static FileInfo readFileSize(Context context, Uri uri) {
		FileInfo fileInfo = new FileInfo();
		// size stays 0 on failure. 0 therefore does not tell an empty file apart from one that
		// could not be queried.
		fileInfo.size = 0L;
		
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null);
			
			if (cursor != null) {
				// File Found
				cursor.moveToFirst();
				long fileSize = cursor.getLong(0);
				fileInfo.size = fileSize;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				closeQuietly(cursor);
			}
		}
		return fileInfo;
	}
	
	public static ArrayList getExternalStorageRoots(FragmentActivity activity) {
		ArrayList paths = new ArrayList();
		
		try {
			// getExternalFilesDirs returns one app directory per storage volume. Null entries,
			// which the loop skips, stand for volumes that are not available.
			File[] storages = activity.getExternalFilesDirs(null);
			int length = storages.length;
			
			for (int i = 0; i < length; i++) {
				File storage = storages[i];
				
				if (storage != null && storage.toString().contains("/Android/data")) {
					// Cutting at "/Android/data" leaves the volume root.
					// "/storage/sdcard1/Android/data/<pkg>/files" becomes "/storage/sdcard1".
					String path = storage.getAbsolutePath().substring(0, storage.getAbsolutePath().indexOf("/Android/data"));
					
					// The primary shared storage root is left out, so only the other volumes are
					// returned.
					if (!path.equals(Environment.getExternalStorageDirectory().toString())) {
						paths.add(path);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return paths;
	}
	
	public static String getStringPreference(Context context, String key) {
		if (context == null) {
			return null;
		}
		
		SharedPreferences settings = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		// Returns null for a missing key as well as for a null context, so callers cannot tell the
		// two apart.
		return settings.getString(key, null);
	}
	
	public static int parseHexColor(String hex) {
		int color;
		try {
			// Every '#' is removed and the text is trimmed. Then only the first six characters are
			// read as red, green and blue. An eight-digit value is read from its first six
			// characters.
			hex = hex.replace("#", "");
			hex = hex.trim();
			// "#FF8000" gives Color.rgb(255, 128, 0) with full alpha. Fewer than six characters,
			// or non-hex digits, fall back to white.
			color = Color.rgb(Integer.parseInt(hex.substring(0, 2), 16), Integer.parseInt(hex.substring(2, 4), 16), Integer.parseInt(hex.substring(4, 6), 16));
		} catch (StringIndexOutOfBoundsException | NumberFormatException e) {
			e.printStackTrace();
			color = Color.WHITE;
		}
		
		return color;
	}
	
}
