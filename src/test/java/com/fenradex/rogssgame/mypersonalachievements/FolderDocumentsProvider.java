/*
 * A document provider backed by one local folder, standing in for the storage the system document
 * picker would give the app. serve stores the folder in static state, registers the provider with
 * Robolectric and returns the tree URI, so it must run before any URI is used. Document ids map to
 * files in that folder, and creating or opening a document acts on the real file. While the static
 * full flag is set, any open for writing goes to /dev/full, so writes fail as on a full disk.
 */
package com.fenradex.rogssgame.mypersonalachievements;

import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsProvider;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * The storage provider that Android's document picker would hand the app: the document "root" is
 * one folder, and "root/name" the file of that name in it.
 */
public class FolderDocumentsProvider extends DocumentsProvider {
    /**
     * The tree URI and the registered provider must use the same authority.
     */
    static final String AUTHORITY = "test.documents";
    /**
     * Shared by every instance; set by serve and read by file.
     */
    static File root;
    /** The storage is full: a document opened for writing takes no bytes. */
    static boolean full;

    /** Registers the provider over the folder and returns the tree URI the picker would give. */
    static Uri serve(File folder) {
        root = folder;
        // Cleared on each serve so a full flag set earlier does not carry over.
        full = false;
        ProviderInfo info = new ProviderInfo();
        info.authority = AUTHORITY;
        info.exported = true;
        info.grantUriPermissions = true;
        // DocumentsProvider refuses to attach unless it is exported, grants URI permissions and is
        // guarded by MANAGE_DOCUMENTS.
        info.readPermission = info.writePermission = android.Manifest.permission.MANAGE_DOCUMENTS;
        // Creating it runs attachInfo and onCreate and makes the authority resolvable to content
        // resolvers.
        Robolectric.buildContentProvider(FolderDocumentsProvider.class).create(info);
        return DocumentsContract.buildTreeDocumentUri(AUTHORITY, "root");
    }

    static File file(String documentId) {
        // Ids other than "root" must start with "root/": "root/backup.ach_db" maps to
        // backup.ach_db inside the folder.
        return documentId.equals("root") ? root : new File(root, documentId.substring("root/".length()));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor queryRoots(String[] projection) {
        // No roots are listed; the app is handed the tree URI directly.
        return new MatrixCursor(new String[]{DocumentsContract.Root.COLUMN_ROOT_ID});
    }

    @Override
    public Cursor queryDocument(String documentId, String[] projection) {
        MatrixCursor cursor = new MatrixCursor(new String[]{Document.COLUMN_DOCUMENT_ID,
                Document.COLUMN_DISPLAY_NAME, Document.COLUMN_MIME_TYPE, Document.COLUMN_FLAGS});
        File file = file(documentId);
        cursor.addRow(new Object[]{documentId, file.getName(),
                file.isDirectory() ? Document.MIME_TYPE_DIR : "application/json", Document.FLAG_DIR_SUPPORTS_CREATE});
        return cursor;
    }

    @Override
    public Cursor queryChildDocuments(String parentDocumentId, String[] projection, String sortOrder) {
        // Child listings are always empty.
        return new MatrixCursor(new String[]{Document.COLUMN_DOCUMENT_ID});
    }

    @Override
    public boolean isChildDocument(String parentDocumentId, String documentId) {
        // A plain prefix test, so "root/x" counts as a child of "root"; the framework checks this
        // for documents under a tree URI.
        return documentId.startsWith(parentDocumentId);
    }

    @Override
    public String createDocument(String parentDocumentId, String mimeType, String displayName) throws FileNotFoundException {
        String id = parentDocumentId + "/" + displayName;
        try {
            // If the file already exists, createNewFile returns false and the same id is returned,
            // so the existing file is reused.
            file(id).createNewFile();
        } catch (IOException e) {
            // The overridden method may only throw FileNotFoundException, so the IO failure is
            // rethrown as one.
            throw new FileNotFoundException(e.getMessage());
        }
        return id;
    }

    @Override
    public ParcelFileDescriptor openDocument(String documentId, String mode, CancellationSignal signal) throws FileNotFoundException {
        // /dev/full accepts opens but fails every write with no space left; reads and non-writing
        // opens still use the real file.
        File file = full && mode.contains("w") ? new File("/dev/full") : file(documentId);
        // parseMode turns mode strings such as "r", "w" or "rw" into open flags.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }
}
