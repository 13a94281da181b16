package com.weldevex.php.imports.wizards.rse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.ISystemProfile;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.internal.core.filters.SystemFilterPoolManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The hosts and filter pools of an old workspace's RSE profile files are imported into the
 * default private profile; imported again, they are renamed, and a host's own pool stays with it.
 */
public class ProfileImporterTest {

	@Test
	public void importsHostsAndPoolsTwice(@TempDir Path workspace) throws Exception {
		// An old workspace keeps each profile in a PRF.<name> folder under the RSE core plug-in's
		// state.
		Path profile = workspace.resolve(".metadata/.plugins/org.eclipse.rse.core/profiles/PRF.old");
		// The two hosts are numbered children of the profile. The two references name the filter
		// pool folders, FP.web and FP.shared, which sit beside node.properties.
		write(profile, "00-name=old\n01-type=Profile\n"
				+ "06-child.00000.00-name=web\n06-child.00000.01-type=Host\n06-child.00000.03-attr.hostname=web.example.test\n"
				+ "06-child.00001.00-name=db\n06-child.00001.01-type=Host\n06-child.00001.03-attr.hostname=db.example.test\n"
				+ "05-ref.00002=FP.web\n05-ref.00003=FP.shared\n");
		// A pool named "<host>:<id>" belongs to that host, while "shared" carries no host name.
		write(profile.resolve("FP.web"), "00-name=web:ssh.files\n01-type=FilterPool\n03-attr.id=ssh.files\n");
		write(profile.resolve("FP.shared"), "00-name=shared\n01-type=FilterPool\n03-attr.id=ssh.files\n");
		ProfileImporter importer = new ProfileImporter();
		// Host names come in the order of the file.
		assertEquals(List.of("web", "db"), importer.listHostNames(workspace.toString(), new NullProgressMonitor()));

		assertTrue(importer.importProfiles(workspace.toString(), new NullProgressMonitor()).isOK());
		// The second import finds every name taken and adds "-1".
		assertTrue(importer.importProfiles(workspace.toString(), new NullProgressMonitor()).isOK());

		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		ISystemProfile target = registry.getSystemProfileManager().getDefaultPrivateSystemProfile();
		assertEquals("web.example.test", registry.getHost(target, "web").getHostName());
		// This is the host's copy from the second import.
		assertEquals("web.example.test", registry.getHost(target, "web-1").getHostName());
		assertEquals("db.example.test", registry.getHost(target, "db-1").getHostName());
		SystemFilterPoolManager pools = registry.getSubSystemConfiguration("ssh.files").getFilterPoolManager(target);
		// An owned pool is renamed with its host and stays owned by it.
		assertEquals("web", pools.getSystemFilterPool("web:ssh.files").getOwningParentName());
		assertEquals("web-1", pools.getSystemFilterPool("web-1:ssh.files").getOwningParentName());
		// A pool of no host is renamed on its own and stays without an owner.
		assertNull(pools.getSystemFilterPool("shared-1").getOwningParentName());
	}

	@Test
	public void aWorkspaceWithoutProfilesIsAnError(@TempDir Path workspace) {
		ProfileImporter importer = new ProfileImporter();
		IStatus status = importer.importProfiles(workspace.toString(), new NullProgressMonitor());
		assertEquals(IStatus.ERROR, status.getSeverity());
		assertEquals(Messages.ProfileImporter_1, status.getMessage());
		// With no profiles, the host list is empty rather than an error.
		assertTrue(importer.listHostNames(workspace.toString(), new NullProgressMonitor()).isEmpty());
	}

	@Test
	public void aProfileFolderWithoutNodePropertiesIsSkippedInTheHostList(@TempDir Path workspace) throws Exception {
		Path profiles = workspace.resolve(".metadata/.plugins/org.eclipse.rse.core/profiles");
		// This profile folder has no node.properties, and listing goes on to the next folder.
		Files.createDirectories(profiles.resolve("PRF.empty"));
		write(profiles.resolve("PRF.old"), "00-name=old\n01-type=Profile\n"
				+ "06-child.00000.00-name=web\n06-child.00000.01-type=Host\n06-child.00000.03-attr.hostname=web.example.test\n");
		assertEquals(List.of("web"), new ProfileImporter().listHostNames(workspace.toString(), new NullProgressMonitor()));
	}

	/**
	 * Makes the folder and writes its node.properties.
	 */
	private static void write(Path folder, String nodeProperties) throws Exception {
		Files.createDirectories(folder);
		Files.writeString(folder.resolve("node.properties"), nodeProperties);
	}
}
