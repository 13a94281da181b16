package com.weldevex.php.framework.ui.window;

import com.weldevex.php.framework.ui.FrameworkUiPlugin;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class ZendToolContentProposalProvider$Key {

    public final String name;
    public final String description;
    public final ZendToolContentProposalProvider$Key$KEY_TYPE type;

    public ZendToolContentProposalProvider$Key(String name, String description, ZendToolContentProposalProvider$Key$KEY_TYPE type) {
        this.name = name;
        this.description = description;
        this.type = type;
    }

    public ZendToolContentProposalProvider$Key(String name, String description) {
        // Defaults to KEYWORD type.
        this(name, description, ZendToolContentProposalProvider$Key$KEY_TYPE.KEYWORD);
    }

    
    /**
     * Project keys are RESOURCE type, and their description is the cd usage for that project.
     */
    public ZendToolContentProposalProvider$Key(IProject project) {
        this(project.getName(),
                "Usage: cd " + project.getName(),
                ZendToolContentProposalProvider$Key$KEY_TYPE.RESOURCE);
    }

    /**
     * A descriptor must be registered under the type's handler name. Each call creates a new
     * Image, which the caller owns.
     */
    public Image getImage() {
        ImageDescriptor handler = FrameworkUiPlugin.getInstance().
        getImageRegistry().getDescriptor(type.getHandler());
        return handler.createImage();
    }
}
