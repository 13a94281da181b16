/*
 * Decides, from the installed license, whether the product may be updated to a newer version, both
 * when a provisioning plan is checked and when available updates are listed. Both checks call
 * getLicenseExpirationDate, which returns a date only for a licensed perpetual license and null
 * otherwise. They then call isAllowedVersion with the version offered for the product's own
 * installable unit. verify rejects the whole plan with an error status, while verifyUpdates drops
 * only the product's entry from the update map.
 */
package com.weldevex.php.p2.planVerifier;

import com.weldevex.php.core.PHPCorePlugin;
import com.weldevex.php.core.core.basic.LicenseUtil;
import com.weldevex.php.core.core.key.ILicense;
import com.weldevex.php.core.core.key.LicenseException;
import com.weldevex.php.core.core.key.LicensePolicy;
import com.weldevex.php.core.core.key.LicenseStatus;
import com.weldevex.verifier.license.LicenseMessages;
import com.weldevex.verifier.license.SKU;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.equinox.p2.engine.IProvisioningPlan;
import org.eclipse.equinox.p2.metadata.IInstallableUnit;
import org.eclipse.equinox.p2.planner.PlanVerifier;
import org.eclipse.equinox.p2.query.IQuery;
import org.eclipse.equinox.p2.query.IQueryResult;
import org.eclipse.equinox.p2.query.QueryUtil;
import org.eclipse.osgi.util.NLS;
import org.osgi.framework.Version;

/**
 * PlanVerifier used to prevent updates of ZS if license does not allow it
 */
@SuppressWarnings("restriction")
public class StudioPlanVerifier extends PlanVerifier
{

    @Override
    public IStatus verify( IProvisioningPlan plan )
    {
        try {
            // A null date means the license sets no update limit, so the plan passes without
            // looking at its contents.
            Date expDate = getLicenseExpirationDate();
            if( expDate == null )
            {
                return Status.OK_STATUS;
            }

            // Only additions whose id equals the running product's id are checked; other units in
            // the plan are never restricted here.
            IQuery<IInstallableUnit> query = QueryUtil.createIUQuery( Platform.getProduct().getId() );
            IQueryResult<IInstallableUnit> futureUnit = plan.getAdditions().query( query, null );

            for( IInstallableUnit iInstallableUnit : futureUnit.toSet() )
            {
                // The p2 version is re-parsed through its string form into an OSGi Version, the
                // type that LicenseUtil and the major.minor message expect.
                Version futureVersion = Version.parseVersion( iInstallableUnit.getVersion().toString() );
                if( !isAllowedVersion( expDate, futureVersion ) )
                {
                    DateFormat df = DateFormat.getDateInstance( DateFormat.LONG );
                    String expirationDate = df.format( expDate );
                    return new Status( IStatus.ERROR, "com.weldevex.php.core", NLS.bind( LicenseMessages.UpdateNotAllowed, //$NON-NLS-1$
                        futureVersion.getMajor() + "." + futureVersion.getMinor(), expirationDate ) ); //$NON-NLS-1$
                }
            }

        }
        catch( Exception e ) {
            // Any failure while reading the license, including IOException or LicenseException,
            // rejects the plan with the exception message.
            return new Status( IStatus.ERROR, "com.weldevex.php.core", //$NON-NLS-1$
                NLS.bind( LicenseMessages.ErrorValidatingLicense, e.getMessage() ) );
        }
        return Status.OK_STATUS;
    }

    @Override
    public Map<String, IInstallableUnit> verifyUpdates( Map<String, IInstallableUnit> in )
    {
        // Builds a new map and leaves the caller's map unchanged; entries for other units are
        // always copied across.
        Map<String,IInstallableUnit> out = new HashMap<String,IInstallableUnit>();
        try {
            for( Map.Entry<String, IInstallableUnit> update : in.entrySet() )
            {
                IInstallableUnit iu = update.getValue();
                if( iu.getId().equals( Platform.getProduct().getId() ) )
                {
                    // The date may be null here, and isAllowedVersion then returns true, so the
                    // entry is kept.
                    Date expDate = getLicenseExpirationDate();
                    Version futureVersion = Version.parseVersion( iu.getVersion().toString() );
                    if( !isAllowedVersion( expDate, futureVersion ) )
                    {
                        continue;
                    }
                }
                out.put( update.getKey(), iu );
            }
        }
        catch( Exception e ) {
            PHPCorePlugin.log( new Status( IStatus.ERROR, "com.weldevex.php.core", //$NON-NLS-1$
                NLS.bind( LicenseMessages.ErrorValidatingLicense, e.getMessage() ) ) );
            // On a license error the unfiltered input is returned, so no update is hidden; the
            // error is only logged.
            return in;
        }

        return out;
    }

    private Date getLicenseExpirationDate() throws IOException, LicenseException {
        LicensePolicy policy = LicensePolicy.getDefaultLicensePolicy();

        String version = LicenseUtil.getProductVersionAsString();
        // The evaluation license is checked first, and the version-specific license only when no
        // evaluation license exists.
        LicenseStatus status = policy.getCurrentLicenseStatus( "eval" ); //$NON-NLS-1$
        if( status == LicenseStatus.NO_LICENSE )
        {
            status = policy.getCurrentLicenseStatus( version );
        }

        if( status == LicenseStatus.LICENSED )
        {
            ILicense license = policy.validateCurrentLicense( version );
            // Only perpetual licenses limit updates, so any other SKU returns null and leaves
            // updates unrestricted.
            if( license.getSKU() != SKU.PERPETUAL )
            {
                return null;
            }

            return license.getExpirationDate();
        }
        return null;
    }

    private boolean isAllowedVersion( Date expirationDate, Version futureVersion )
    {
        Date mainReleaseOfFutureVersion = LicenseUtil.getMainVersionReleaseDate( futureVersion );
        // A version is refused only when the expiration falls strictly before that version's main
        // release date. For example, a license expiring a day before the release blocks it, while
        // one expiring on the release day itself allows it.
        return !( expirationDate != null && expirationDate.before( mainReleaseOfFutureVersion ) );
    }
}
