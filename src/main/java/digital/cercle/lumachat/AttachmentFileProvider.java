/*
 * Inherits all of FileProvider's behavior unchanged and declares no members.
 */
package digital.cercle.lumachat;

import androidx.core.content.FileProvider;

public final class AttachmentFileProvider extends FileProvider {
}
